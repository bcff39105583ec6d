/*
 * Registers the device's FCM token with an Azure Notification Hub on the IntentService worker
 * thread. The registration id and token are cached in default SharedPreferences. A network
 * registration happens only when no registrationID is stored or the stored FCMtoken differs from
 * the current one. Otherwise the cached id is just logged. Any failure is logged and swallowed, so
 * the next start simply tries again.
 */
package com.rennoria.soccerpredictions.AsyncServices

import android.app.IntentService
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.microsoft.windowsazure.messaging.NotificationHub

class RegistrationIntentService : IntentService(TAG) {
    private var hub: NotificationHub? = null

    override fun onHandleIntent(intent: Intent?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        var regID: String? = null
        try {
            // The !! throws when FCM has no token yet, and the catch below then skips registration
            // for this run.
            val FCM_token = FirebaseInstanceId.getInstance().token!!
            Log.d(TAG, "FCM Registration Token received")

            // First-time case: with no cached registration id, register now.
            if (sharedPreferences.getString("registrationID", null) == null) {
                val hub = NotificationHub(

                        NotificationSettings.hubName,

                        NotificationSettings.hubListenConnectionString, this

                )


                Log.d(TAG, "Attempting a new registration with NH using FCM token")
                regID = hub.register(FCM_token).registrationId

                val resultString = "New NH Registration Successfully - RegId : " + regID!!

                Log.d(TAG, resultString)
                // Both keys are written only after register returns, so a failed registration
                // leaves the cache unchanged and a later run retries.
                sharedPreferences.edit().putString("registrationID", regID).apply()

                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply()
            } else if (sharedPreferences.getString("FCMtoken", "") != FCM_token) {
                // The token has rotated, so register again and the hub then targets the new token.
                val hub = NotificationHub(

                        NotificationSettings.hubName,

                        NotificationSettings.hubListenConnectionString, this

                )


                Log.d(TAG, "NH Registration refreshing with new FCM token")
                regID = hub.register(FCM_token).registrationId

                val resultString = "New NH Registration Successfully - RegId : " + regID!!

                Log.d(TAG, resultString)
                sharedPreferences.edit().putString("registrationID", regID).apply()

                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply()
            } else {
                // Already registered with the current token: no network call, just report the
                // cached id.
                regID = sharedPreferences.getString("registrationID", null)
                val resultString = "Previously Registered Successfully - RegId : " + regID
                Log.d(TAG, resultString)

            }
        } catch (e: Exception) {
            // The exception itself is not logged, only this message.
            Log.e(TAG, "Failed to complete registration")
        }

    }

    companion object {
        private val TAG = "RegIntentService"
    }


}
