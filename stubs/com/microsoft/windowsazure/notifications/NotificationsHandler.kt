// Stand-in for the Azure notifications handler base class: NotificationsManager hands it each push.
package com.microsoft.windowsazure.notifications

import android.content.Context
import android.os.Bundle

open class NotificationsHandler {
    open fun onReceive(context: Context, bundle: Bundle) {}
}
