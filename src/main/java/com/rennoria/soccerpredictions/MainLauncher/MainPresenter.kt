/*
 * Holds the main screen's logic as a process-wide singleton. initInstance builds it around the
 * activity; the caller then sets fragmentManager and calls pageInit, swipeInit and
 * registartionNotifyHub. pageInit puts a PageAdapter in the pager and ties the pull-to-refresh
 * control to the pager's scroll state. swipeInit wires that control to DataStorage.instance.run().
 * The lifecycle hooks start the AppBackground service and keep the static isActive flag in step
 * with resume and pause.
 */
package com.rennoria.soccerpredictions.MainLauncher

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout

import com.rennoria.soccerpredictions.AsyncServices.AppBackground
import com.rennoria.soccerpredictions.AsyncServices.MyHandler
import com.rennoria.soccerpredictions.AsyncServices.NotificationSettings
import com.rennoria.soccerpredictions.AsyncServices.RegistrationIntentService
import com.rennoria.soccerpredictions.DataAdapters.PageAdapter
import com.rennoria.soccerpredictions.Model.DataStorage
import com.rennoria.soccerpredictions.R
import com.google.firebase.crash.FirebaseCrash
import com.microsoft.windowsazure.notifications.NotificationsManager

class MainPresenter private constructor(mainActivity: MainActivity)
{

    var mainActivity : Activity
    var fragmentManager : FragmentManager? = null
    private var SwipeReload : SwipeRefreshLayout? = null

    init {
        this.mainActivity = mainActivity
    }

    companion object {
        /**
         * A new instance replaces the old one on each initInstance call, and ToViewAdapter_m1
         * reaches the activity through it.
         */
        var instance : MainPresenter? = null
        var isActive : Boolean = false

        fun initInstance(mainActivity: MainActivity){
            instance = MainPresenter(mainActivity)
        }
    }

    fun pageInit(){
        val pager = mainActivity.findViewById<ViewPager>(R.id.pager)
        pager.adapter = PageAdapter(fragmentManager!!)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {

            }
            override fun onPageScrollStateChanged(state: Int) {
                // Pull-to-refresh is disabled while the pager is being dragged or is settling, and
                // enabled again only when the pager is idle.
                enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
            }
        })
    }

    private fun enableDisableSwipeRefresh(enable: Boolean) {
        // SwipeReload stays null until swipeInit runs, so calls before that do nothing.
        if (SwipeReload != null)
            SwipeReload!!.isEnabled = enable
    }

    fun swipeInit(){
        // This guard stops the refresh listener from being attached twice on the same presenter.
        if(SwipeReload == null){
            SwipeReload = mainActivity.findViewById<SwipeRefreshLayout>(R.id.reload)
            SwipeReload!!.setOnRefreshListener({
                SwipeReload!!.isRefreshing = true
                DataStorage.instance.run()
                // The spinner is hidden after a fixed 1000 ms, not when run() finishes.
                SwipeReload!!.postDelayed({ SwipeReload!!.isRefreshing = false }, 1000)
            } )
        }
    }

    fun registartionNotifyHub(){
        try {
            mainActivity.startService(Intent(mainActivity, RegistrationIntentService::class.java))
            NotificationsManager.handleNotifications(mainActivity, NotificationSettings.senderId, MyHandler::class.java)
        } catch (ex : Exception) {
            // Errors from starting the service or registering with the hub are reported here
            // instead of escaping onCreate.
            FirebaseCrash.report(ex)
        }
    }

    fun start(){
        val mServiceIntent = Intent(mainActivity, AppBackground::class.java)
        mainActivity.startService(mServiceIntent)
    }

    fun pause(){
        isActive = false
    }

    fun resume(){
        isActive = true
    }

}
