/*
 * Turns incoming push messages into system notifications. onReceive stores the Context in ctx,
 * reads the "message" string from the Bundle and passes it to sendNotification, which reads ctx,
 * so onReceive must run first. Each message posts a notification that opens MainActivity, and it
 * also shows a Toast when MainPresenter.isActive is true. Any exception along this path goes to
 * FirebaseCrash instead of propagating.
 */
package com.rennoria.soccerpredictions.AsyncServices

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.widget.Toast

import com.rennoria.soccerpredictions.MainLauncher.MainActivity
import com.rennoria.soccerpredictions.MainLauncher.MainPresenter
import com.rennoria.soccerpredictions.R
import com.google.firebase.crash.FirebaseCrash
import com.microsoft.windowsazure.notifications.NotificationsHandler

class MyHandler : NotificationsHandler() {
    /**
     * Set on every onReceive; sendNotification uses it for the Intent, the system service and the
     * builder.
     */
    internal var ctx: Context? = null

    override fun onReceive(context: Context, bundle: Bundle) {

        try {
            ctx = context
            // getString returns null when the key is absent, and that null is then used as the
            // notification and toast text.
            val nhMessage = bundle.getString("message")
            sendNotification(nhMessage)
            if (MainPresenter.isActive)
                Toast.makeText(ctx, nhMessage, Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
            FirebaseCrash.report(ex)
        }

    }

    private fun sendNotification(msg: String?) {
        val intent = Intent(ctx, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are closed rather than a
        // second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        mNotificationManager = if(ctx!= null)(ctx!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) else null

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        val contentIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder = NotificationCompat.Builder(ctx)
                .setSmallIcon(R.mipmap.launcherball_round)
                .setContentTitle("Soccer Predictions")
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                .setSound(defaultSoundUri)
                .setContentText(msg)

        mBuilder.setContentIntent(contentIntent)
        // The id never changes from 1, so each new message replaces the notification already shown
        // instead of adding another.
        mNotificationManager?.notify(NOTIFICATION_ID, mBuilder.build())
    }

    private var mNotificationManager: NotificationManager? = null

    companion object {

        /**
         * The setter is private, so only this class can change the id.
         */
        var NOTIFICATION_ID = 1
            private set
    }
}
