// Stand-in for Firebase's FCM token service, which needs Google's servers: one random token a process.
package com.google.firebase.iid

import java.util.UUID

class FirebaseInstanceId private constructor() {
    val token: String? = UUID.randomUUID().toString()

    companion object {
        private val instance = FirebaseInstanceId()

        fun getInstance() = instance
    }
}
