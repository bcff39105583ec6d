/*
 * Checks the data side: how DataStorage's entries reach the two pages and their row views, how the
 * AppBackground timer downloads and caches them, and the fallbacks to the cache when the download
 * is missing or the device is offline. It also covers flag images from the bucket, the JSON cache
 * round trip, the page filter, and how an entry formats its odd and picks its success border.
 * DataStorage.instance is one object shared by every test, and MainPresenter.isActive is static,
 * so both are reset before each test.
 */
package com.rennoria.soccerpredictions

import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.rennoria.soccerpredictions.AsyncServices.AppBackground
import com.rennoria.soccerpredictions.MainLauncher.MainActivity
import com.rennoria.soccerpredictions.MainLauncher.MainPresenter
import com.rennoria.soccerpredictions.Model.DataStorage
import com.rennoria.soccerpredictions.Model.JSONHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class PredictionsTest {
    private val storage = DataStorage.instance

    @Before
    fun reset() {
        storage.entries = null
        MainPresenter.isActive = false
    }

    @Test
    fun pagesListTheirCategoryThroughTheirAdapters() {
        val activity = launch()
        // Entries 1, 3 and 4 belong to page 0 and entry 2 to page 1. Their success values 1, 3, 2
        // and 0 choose the borders checked below. Refresh redraws the pages that are already
        // shown.
        storage.entries = listOf(entry(1, "A", 0, 1), entry(2, "B", 1, 3), entry(3, "C", 0, 2), entry(4, "D", 0))
        storage.Refresh()
        val page0 = rows(pageList(activity, 0))
        val page1 = rows(pageList(activity, 1))
        // A row reads cup, date, time, home, away, tip and odd. Entry 1 gives "11.12", "20:01" and
        // 1 + 0.5 = "1.50". Page 1's adapter writes "odd" before the number.
        assertEquals(listOf("A 11.12 20:01 Home1 Away1 Tip1 1.50", "C 13.12 20:03 Home3 Away3 Tip3 3.50",
                "D 14.12 20:04 Home4 Away4 Tip4 4.50"), page0.map(::rowText))
        assertEquals(listOf("B 12.12 20:02 Home2 Away2 Tip2 odd 2.50"), page1.map(::rowText))
        // On page 0, success 1 gives the green border and 2 the red one. Success 0 leaves no
        // background, hence null. On page 1, success 3 puts the yellow border on the odd view.
        assertEquals(listOf(R.drawable.bordergreen, R.drawable.borderred, null),
                page0.map { it.findViewById<View>(R.id.success).background?.let { shadowOf(it).createdFromResId } })
        assertEquals(R.drawable.borderyellow, shadowOf(page1[0].findViewById<View>(R.id.odd).background).createdFromResId)
    }

    @Test
    fun timerDownloadsDataAndRedrawsPages() {
        useBucket(listOf(entry(1, "A", 0), entry(2, "B", 1)))
        val activity = launch()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = generateSequence { app.nextStartedService }.first { it.component!!.className == AppBackground::class.java.name }
        // startCommand runs the timer by hand. The download finishes off the main thread, so
        // waitFor polls and idles until page 1 is filled. The data is also written to data.json in
        // filesDir as a cache.
        val service = Robolectric.buildService(AppBackground::class.java, intent).create().startCommand(0, 1)
        assertTrue(waitFor { rows(pageList(activity, 1)).size == 1 })
        assertEquals("B 12.12 20:02 Home2 Away2 Tip2 odd 2.50", rowText(rows(pageList(activity, 1))[0]))
        assertEquals(1, rows(pageList(activity, 0)).size)
        assertTrue(File(activity.filesDir, "data.json").readText().contains("Home2"))
        service.destroy()
        // Started again, as on the activity's next onStart: the timer still fetches what is new.
        val again = Robolectric.buildService(AppBackground::class.java, intent).create().startCommand(0, 2)
        // The bucket gains entry 3 only after the new service has started, so page 1 can only
        // reach 2 rows if this timer fetches again.
        useBucket(listOf(entry(1, "A", 0), entry(2, "B", 1), entry(3, "C", 1)))
        assertTrue(waitFor { rows(pageList(activity, 1)).size == 2 })
        again.destroy()
    }

    @Test
    fun missingDownloadIsReportedAndCacheLoaded() {
        // Without data.json, the stub's getBytes fails with FileNotFoundException. That failure
        // must be reported through the crash stub's log while the cache written below still fills
        // page 0.
        useBucket(null)
        val activity = launch()
        JSONHelper.exportToJSON(activity, listOf(entry(3, "C", 0)))
        storage.run()
        assertTrue(waitFor { rows(pageList(activity, 0)).size == 1 })
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").any { it.throwable is FileNotFoundException })
    }

    @Test
    fun offlineShowsToastAndLoadsCacheOnlyWhileActive() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // A null active network counts as offline.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        JSONHelper.exportToJSON(activity, listOf(entry(1, "A", 0)))
        controller.pause()
        // While paused, run shows no toast and loads nothing. After resume, the same call toasts
        // "no connection" and loads the one cached entry.
        storage.run()
        assertNull(ShadowToast.getLatestToast())
        assertTrue(storage.isEmpty())
        controller.resume()
        storage.run()
        assertEquals("no connection", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows(pageList(activity, 0)).size)
    }

    @Test
    fun rowsShowTheirCupFlagWhenTheBucketHasIt() {
        val bucket = useBucket(null)
        // The flag is looked up as flagico/<cup>.png in the bucket. Glide loads it asynchronously,
        // hence waitFor. A cup without a file keeps an empty image and still shows its name.
        File("src/main/res/mipmap/launcherball_round.png").copyTo(File(bucket, "flagico/England.png"))
        val activity = launch()
        storage.entries = listOf(entry(1, "England", 0), entry(2, "Nowhere", 0))
        storage.Refresh()
        val page0 = rows(pageList(activity, 0))
        val flags = page0.map { it.findViewById<ImageView>(R.id.flagico) }
        assertTrue(waitFor { flags[0].drawable != null })
        assertNull(flags[1].drawable)
        assertEquals("Nowhere", page0[1].findViewById<TextView>(R.id.cup).text)
    }

    @Test
    fun jsonExportThenImportGivesSameEntriesAndMissingOrEmptyFileGivesNone() {
        val context = RuntimeEnvironment.getApplication()
        // Both a missing file and an empty one give an empty list rather than an error. The round
        // trip is compared through Gson's JSON, so every field must survive.
        assertEquals(0, JSONHelper.importFromJSON(context).size)
        val entries = listOf(entry(1, "A", 0, 1), entry(2, "B", 1, 3))
        assertTrue(JSONHelper.exportToJSON(context, entries))
        assertEquals(Gson().toJson(entries), Gson().toJson(JSONHelper.importFromJSON(context)))
        File(context.filesDir, "data.json").writeText("")
        assertEquals(0, JSONHelper.importFromJSON(context).size)
    }

    @Test
    fun getDatabyPageKeepsThePageCategoryAndNullCountsAsEmpty() {
        // Null entries count as empty. The filter keeps only the asked page's entries in their
        // order, and the two-argument form filters the list it is given.
        assertTrue(storage.isEmpty())
        assertEquals(0, storage.getDatabyPage(0).size)
        storage.entries = listOf(entry(1, "A", 0), entry(2, "B", 1), entry(3, "C", 1))
        assertFalse(storage.isEmpty())
        assertEquals(listOf(2L, 3L), storage.getDatabyPage(1).map { it.Id })
        assertEquals(listOf(1L), storage.getDatabyPage(storage.entries!!, 0).map { it.Id })
        assertEquals(0, storage.getDatabyPage(2).size)
    }

    @Test
    fun oddFormatRoundsWrapsNegativesAndRejectsABadCount() {
        val entry = entry(1, "A", 0)
        // With 2 decimals, 1.499 rounds to "1.50". A negative odd is shown without its sign inside
        // parentheses, and a negative decimal count gives "0".
        entry.Odd = 1.499
        assertEquals("1.50", entry.OddFormat(2))
        entry.Odd = -1.5
        assertEquals("(1.50)", entry.OddFormat(2))
        assertEquals("0", entry.OddFormat(-1))
    }

    @Test
    fun successBackgroundIsGreenRedYellowOrNone() {
        // Success 1, 2 and 3 map to green, red and yellow. 0 and anything above 3 give 0, which
        // means no background.
        assertEquals(listOf(0, R.drawable.bordergreen, R.drawable.borderred, R.drawable.borderyellow, 0),
                (0..4).map { entry(1, "A", 0, it).successBackground() })
    }
}
