// Stand-in for Firebase's crash-report service, which is not served: a report goes to the log.
package com.google.firebase.crash

import android.util.Log

object FirebaseCrash {
    fun report(throwable: Throwable) {
        Log.e("FirebaseCrash", "reported", throwable)
    }
}
