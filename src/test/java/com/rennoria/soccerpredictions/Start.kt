package com.rennoria.soccerpredictions

import android.widget.ImageView
import com.rennoria.soccerpredictions.AsyncServices.AppBackground
import com.rennoria.soccerpredictions.AsyncServices.RegistrationIntentService
import android.support.v4.view.ViewPager
import com.rennoria.soccerpredictions.Model.DataStorage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The README's start, not a test (the test run leaves it out): MainActivity under Robolectric with
// the storage served from stubs/bucket (or -Dstorage.bucket=DIR), its services started as Android
// would; prints what the two pages show once the first download is in.
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = launch()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (intent in generateSequence { app.nextStartedService }) {
            if (intent.component!!.className == RegistrationIntentService::class.java.name)
                Robolectric.buildIntentService(RegistrationIntentService::class.java, intent).create().handleIntent()
            else Robolectric.buildService(AppBackground::class.java, intent).create().startCommand(0, 1)
        }
        waitFor { !DataStorage.instance.isEmpty() }
        val pages = (0..1).map { rows(pageList(activity, it)) }
        waitFor { pages.flatten().all { it.findViewById<ImageView>(R.id.flagico).drawable != null } }
        println("== " + activity.supportActionBar!!.title)
        for ((page, rows) in pages.withIndex()) {
            println("-- " + activity.findViewById<ViewPager>(R.id.pager).adapter!!.getPageTitle(page))
            for (row in rows) println((if (row.findViewById<ImageView>(R.id.flagico).drawable != null) "[flag] " else "") + rowText(row))
        }
    }
}
