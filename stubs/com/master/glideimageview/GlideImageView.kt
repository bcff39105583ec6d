// Stand-in for the GlideImageView view library, which is not served: a plain ImageView for Glide to fill.
package com.master.glideimageview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class GlideImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
