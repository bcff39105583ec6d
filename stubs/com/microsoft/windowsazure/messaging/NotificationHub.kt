// Stand-in for the Azure Notification Hubs client, which is not served: each register gives a new id.
package com.microsoft.windowsazure.messaging

import android.content.Context
import java.util.UUID

class NotificationHub(hubName: String, connectionString: String, context: Context) {
    class Registration(val registrationId: String)

    fun register(pnsHandle: String) = Registration(UUID.randomUUID().toString())
}
