package com.rennoria.soccerpredictions.DataAdapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.rennoria.soccerpredictions.MainLauncher.MainPresenter
import com.rennoria.soccerpredictions.Model.Entry
import com.rennoria.soccerpredictions.R
import com.google.firebase.storage.FirebaseStorage
import com.master.glideimageview.GlideImageView

// Provide a suitable constructor (depends on the kind of dataset)
/**
 * Either argument may be null. A null list becomes empty, but a null context leaves the inflater
 * unset, so a context is required before any view holder is created.
 */
class ToViewAdapter(context: Context?, states: List<Entry>?) : RecyclerView.Adapter<ToViewAdapter.ViewHolder>() {
    private var layout = 0
    private var inflater: LayoutInflater? = null

    private var states: List<Entry>?

    init {
        if (states != null) {
            this.states = states
        } else {
            this.states = ArrayList()
        }
        if (context != null) {
            try {
                inflater = LayoutInflater.from(context)
            } catch (ex: Exception) {
                Log.e("ToViewAdapter", ex.message)
            }

        }
    }

    override fun getItemCount(): Int {
        // Never null after init, which replaces a null list with an empty one.
        return states!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val v = inflater!!.inflate(R.layout.list_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        //- replace the contents of the view with that element
        val state = states!![position]

        viewHolder.date.text = state.Date
        viewHolder.team1.text = state.Team1
        viewHolder.team2.text = state.Team2
        viewHolder.tip.text = state.Tip
        viewHolder.odd.text = state.OddFormat(2)
        viewHolder.time.text = state.Time
        viewHolder.cup.text = state.CUP
        viewHolder.success.setBackgroundResource(state.successBackground())
        try {
            val storageRef = FirebaseStorage.getInstance().reference
            // The flag path comes from the cup name: a CUP of "X" loads flagico/X.png from
            // Firebase Storage.
            val reference = storageRef.child("flagico/" + state.CUP + ".png")
            // Glide is tied to the main activity, not the row view. A missing presenter or any
            // load error is only logged, and the row keeps whatever image it showed before.
            Glide.with(MainPresenter.instance!!.mainActivity)
                    .using(FirebaseImageLoader())
                    .load(reference)
                    .into(viewHolder.cupImg)
        } catch (ex: Exception) {
            Log.e("ToViewAdapter", ex.message)
        }

    }


    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Each id must exist in list_item; a missing one fails when the holder is created.
        internal val date: TextView = view.findViewById(R.id.date)
        internal val team1: TextView = view.findViewById(R.id.team1)
        internal val team2: TextView = view.findViewById(R.id.team2)
        internal val tip: TextView = view.findViewById(R.id.tip)
        internal val odd: TextView = view.findViewById(R.id.odd)
        internal val time: TextView = view.findViewById(R.id.time)
        internal val cup: TextView = view.findViewById(R.id.cup)
        internal val success: View

        internal val cupImg: GlideImageView

        init {
            this.success = view.findViewById(R.id.success)
            // The flagico view must be a GlideImageView for this cast to succeed.
            cupImg = view.findViewById(R.id.flagico)
        }
    }
}
