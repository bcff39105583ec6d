package com.rennoria.soccerpredictions

import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import com.rennoria.soccerpredictions.AsyncServices.AppBackground
import com.rennoria.soccerpredictions.AsyncServices.RegistrationIntentService
import com.rennoria.soccerpredictions.MainLauncher.MainActivity
import com.rennoria.soccerpredictions.MainLauncher.MainPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsToolbarPagesAndStartsServices() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("Soccer Predictions", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Soccer Predictions", activity.supportActionBar!!.title)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(listOf("Predictions", "More predictions"), (0..1).map { pager.adapter!!.getPageTitle(it) })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedService }.map { it.component!!.className }.toSet()
        assertEquals(setOf(AppBackground::class.java.name, RegistrationIntentService::class.java.name), started)
        assertTrue(MainPresenter.isActive)
        controller.pause()
        assertFalse(MainPresenter.isActive)
    }
}
