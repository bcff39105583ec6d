package com.rennoria.soccerpredictions

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import com.rennoria.soccerpredictions.AsyncServices.AppBackground
import com.rennoria.soccerpredictions.AsyncServices.RegistrationIntentService
import com.rennoria.soccerpredictions.MainLauncher.MainActivity
import com.rennoria.soccerpredictions.MainLauncher.MainPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsToolbarPagesAndStartsServices() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("Soccer Predictions", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(listOf("Predictions", "More predictions"), (0..1).map { pager.adapter!!.getPageTitle(it) })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains nextStartedService until it gives null, so the comparison fails if any other
        // service is started, while order and repeats do not matter.
        val started = generateSequence { app.nextStartedService }.map { it.component!!.className }.toSet()
        assertEquals(setOf(AppBackground::class.java.name, RegistrationIntentService::class.java.name), started)
        // isActive follows the activity's lifecycle: it is true after setup resumes the activity
        // and false once it is paused.
        assertTrue(MainPresenter.isActive)
        controller.pause()
        assertFalse(MainPresenter.isActive)
    }

    @Test
    fun pullToRefreshDownloadsAndStopsTheSpinnerAfterASecond() {
        useBucket(listOf(entry(1, "A", 0)))
        val activity = launch()
        val reload = activity.findViewById<SwipeRefreshLayout>(R.id.reload)
        // Reads the private listener field by reflection and calls it directly, as a swipe gesture
        // would, so the test depends on that field name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(reload) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Running only the work that is due fills page 0 with the bucket's one entry while the
        // spinner keeps turning. After the clock moves on one second, the spinner must be stopped.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rows(pageList(activity, 0)).size)
        assertTrue(reload.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(reload.isRefreshing)

        val pager = activity.findViewById<ViewPager>(R.id.pager)
        // The refresh layout must be disabled while the pager is being dragged sideways and
        // enabled again once the drag ends.
        pager.beginFakeDrag()
        assertFalse(reload.isEnabled)
        pager.endFakeDrag()
        assertTrue(reload.isEnabled)
    }

    @Test
    fun registrationStoresIdAndTokenAndRegistersAgainForANewToken() {
        launch()
        val app = RuntimeEnvironment.getApplication()
        val intent = generateSequence { shadowOf(app).nextStartedService }
                .first { it.component!!.className == RegistrationIntentService::class.java.name }
        val register = { Robolectric.buildIntentService(RegistrationIntentService::class.java, intent).create().handleIntent() }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        register()
        // The first run stores both the token from the stub, which gives one per process, and a
        // registration id from the hub stub, which gives a new one on each register.
        val token = prefs.getString("FCMtoken", null)!!
        val firstId = prefs.getString("registrationID", null)!!
        // Storing a different token makes the next run see the token as changed. It must then
        // restore the real token and register again for a new id.
        prefs.edit().putString("FCMtoken", "old").apply()
        register()
        assertEquals(token, prefs.getString("FCMtoken", null))
        val secondId = prefs.getString("registrationID", null)
        assertNotEquals(firstId, secondId)
        // With the stored token matching, a third run must keep the id, so no registration happens
        // when the token is unchanged.
        register()
        assertEquals(secondId, prefs.getString("registrationID", null))
    }

    @Test
    fun pushPostsANotificationAndToastsOnlyWhileActive() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The broadcast reaches the receiver that the NotificationsManager stub registered. Idling
        // the main looper delivers it before the asserts run.
        val push = { text: String ->
            app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text))
            shadowOf(Looper.getMainLooper()).idle()
        }
        push("Goal!")
        val notification = notifications.allNotifications.single()
        assertEquals("Soccer Predictions", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Goal!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        assertEquals("Goal!", ShadowToast.getTextOfLatestToast())
        // After the pause, the second push replaces the one notification rather than adding a
        // second one. The toast count stays at 1, so a toast appears only while the activity is
        // active.
        controller.pause()
        push("Full time")
        assertEquals("Full time", notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
