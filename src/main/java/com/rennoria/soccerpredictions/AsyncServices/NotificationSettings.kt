/*
 * Holds the Notification Hub name and listen-only connection string that RegistrationIntentService
 * uses to register this device.
 */
package com.rennoria.soccerpredictions.AsyncServices

class NotificationSettings {
    companion object {
        var senderId: String = "YOUR_SENDER_ID"  //Project number
        var hubName = "SoccerNotify"

        //Listen access
        var hubListenConnectionString = "Endpoint=sb://notify-namespace.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY"

    }
}
