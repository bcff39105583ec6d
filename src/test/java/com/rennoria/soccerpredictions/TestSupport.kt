package com.rennoria.soccerpredictions

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.rennoria.soccerpredictions.MainLauncher.MainActivity
import com.rennoria.soccerpredictions.Model.Entry
import com.rennoria.soccerpredictions.Model.JSONHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

// Shared by the tests and the start: a bucket folder for the storage stand-in, the app under
// Robolectric and the texts of a page's rows.

fun entry(id: Int, cup: String, page: Int, success: Int = 0) =
        Entry(id.toLong(), cup, "Home$id", "Away$id", "Tip$id", id + 0.5, "20:0$id", success, "1$id.12", page)

/** A new bucket folder holding data.json with these entries (none: no data.json), used as the storage. */
fun useBucket(entries: List<Entry>?): File {
    val dir = Files.createTempDirectory("bucket").toFile()
    if (entries != null) File(dir, "data.json").writeText(Gson().toJson(JSONHelper.DataItems(entries)))
    System.setProperty("storage.bucket", dir.path)
    return dir
}

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Runs what is due on the main looper until cond holds, for at most 10 s. */
fun waitFor(cond: () -> Boolean): Boolean {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return true
        Thread.sleep(50)
    }
    return false
}

fun pageList(activity: MainActivity, page: Int) =
        activity.supportFragmentManager.fragments.first { it.arguments!!.getInt("page") == page }.view as RecyclerView

fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun rowText(row: View) = listOf(R.id.cup, R.id.date, R.id.time, R.id.team1, R.id.team2, R.id.tip, R.id.odd)
        .joinToString(" ") { row.findViewById<TextView>(it).text }
