package com.rennoria.soccerpredictions.AsyncServices

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.rennoria.soccerpredictions.Model.DataStorage

import java.util.Timer
import kotlin.concurrent.timerTask

class AppBackground : Service() {
    internal var timer: Timer? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        try {
            timer?.cancel()
            timer = Timer()
            // A new TimerTask per start runs DataStorage, as one TimerTask can be scheduled only
            // once: first run after 1000 ms, then every 60000 ms (once a minute).
            timer!!.schedule(timerTask { DataStorage.instance.run() }, 1000, 60000)
        } catch (ex: Exception) {
            // If scheduling throws, a single run happens here on the calling thread instead.
            DataStorage.instance.run()
        }

        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        try {
            timer!!.cancel()
        } catch (ex: Exception) {

        }
        super.onDestroy()
    }
}
