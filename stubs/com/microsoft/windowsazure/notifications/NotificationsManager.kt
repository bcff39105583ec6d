// Stand-in for the device's push delivery of the Azure notifications library: a receiver for the
// push intent on the application context hands each push's extras to a new handler instance.
package com.microsoft.windowsazure.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

object NotificationsManager {
    private var registeredOn: Context? = null
    private var handlerClass: Class<out NotificationsHandler>? = null

    fun handleNotifications(context: Context, senderId: String, handlerClass: Class<out NotificationsHandler>) {
        this.handlerClass = handlerClass
        val app = context.applicationContext
        if (registeredOn === app) return
        registeredOn = app
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                this@NotificationsManager.handlerClass!!.getDeclaredConstructor().newInstance().onReceive(context, intent.extras!!)
            }
        }, IntentFilter("com.google.android.c2dm.intent.RECEIVE"))
    }
}
