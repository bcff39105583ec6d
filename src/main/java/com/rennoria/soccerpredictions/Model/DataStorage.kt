/*
 * Holds the shared list of entries as one object reached through instance, and doubles as the
 * timer task that keeps that list current. Each run downloads data.json from Firebase Storage into
 * private app storage when online. Load then reads the file through JSONHelper, and Refresh asks
 * every page presenter to redraw. Offline, run shows a toast and reloads the file already stored.
 * Pages read their rows through getDatabyPage, which filters by Category. Failures are caught and
 * reported to FirebaseCrash instead of being thrown, so MainPresenter.instance must be set for any
 * of this to do work.
 */
package com.rennoria.soccerpredictions.Model

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

import com.rennoria.soccerpredictions.MainLauncher.MainPresenter
import com.rennoria.soccerpredictions.Pages.PageFragment
import com.google.firebase.crash.FirebaseCrash
import com.google.firebase.storage.FirebaseStorage

import java.util.TimerTask

/**
 * Extends TimerTask; AppBackground's timer calls its run() once a minute. The private constructor
 * keeps instance the only object.
 */
class DataStorage private constructor() : TimerTask() {
    /**
     * Stays null until the first Load; isEmpty and getDatabyPage treat null as an empty list.
     */
    var entries: List<Entry>? = null
    companion object {
        var instance: DataStorage = DataStorage()
    }

    fun Refresh (){
        try {
            // Each fragment is cast to PageFragment, so a fragment of another type throws
            // ClassCastException; the loop then stops and any later fragments are not refreshed.
            for (fragment in MainPresenter.instance!!.fragmentManager!!.fragments) {
                (fragment as PageFragment).presenter!!.Refresh()
            }
        } catch (ex: Exception){
            ex.printStackTrace()
            FirebaseCrash.report(ex)
        }
    }

    fun isEmpty():Boolean{
        // A null entries makes the !! throw, and the catch turns that into true.
        return try {
            entries!!.isEmpty()
        } catch (e:Exception){
            true
        }
    }

    fun Load (){
        try {
            // Replaces entries as a whole; a missing or unreadable file gives an empty list, so
            // pages refresh to nothing.
            entries = JSONHelper.importFromJSON(MainPresenter.instance!!.mainActivity) as List<Entry>
            this.Refresh()
        } catch (ex:Exception){
            ex.printStackTrace()
            FirebaseCrash.report(ex)
        }
    }
    /**
     * Filters the given list instead of the stored one; for Categories 1, 2, 1 and page 1, it
     * returns the two Category 1 entries.
     */
    fun getDatabyPage(inlist:List<Entry>,page:Int):List<Entry> = try {
        if (!inlist.isEmpty()) {
            inlist.filter { it.Category == page }
        }
        else ArrayList<Entry>()
    }
    catch (e:Exception){
        ArrayList<Entry>()
    }

    fun getDatabyPage(page: Int): List<Entry> = try {
        if (!isEmpty()) {
            entries!!.filter { it.Category == page }
        }
        else ArrayList<Entry>()
    }
    catch (e:Exception){
        ArrayList<Entry>()
    }

    fun isOnline(): Boolean {
        try {
            // Returns false when there is no active network, and also when MainPresenter is not
            // ready, since that exception is caught.
            val cm = MainPresenter.instance!!.mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnectedOrConnecting
        } catch (e:Exception){
            return false
        }
    }

    // Downloads data.json into app storage when online, then reloads the entries
    override fun run() {
        try {
            if (isOnline()) {
                val reference = FirebaseStorage.getInstance().reference
                // Long.MAX_VALUE sets no size cap, so the whole file is held in memory before
                // writing. The complete listener fires after success or failure, so Load runs
                // either way, on the new file or the previous one.
                reference.child("data.json").getBytes(Long.MAX_VALUE).addOnSuccessListener { bytes ->
                    MainPresenter.instance!!.mainActivity.openFileOutput("data.json", Context.MODE_PRIVATE).use { fileOutputStream ->
                        fileOutputStream.write(bytes)
                    }
                }
                        .addOnFailureListener { exeption -> FirebaseCrash.report(exeption) }
                        .addOnCompleteListener { Load() }
            } else {
                // run is on the timer thread, and Toast needs the UI thread; when MainPresenter is
                // inactive, this tick does nothing.
                if (MainPresenter.isActive) MainPresenter.instance!!.mainActivity.runOnUiThread {
                    Toast.makeText(MainPresenter.instance!!.mainActivity, "no connection", Toast.LENGTH_SHORT).show()
                    Load()
                }
            }
        } catch (ex: Exception ) {
            FirebaseCrash.report(ex)
        }

    }
}
