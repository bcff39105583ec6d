/*
 * Launches the main screen and passes its setup and lifecycle events to the MainPresenter
 * singleton.
 */
package com.rennoria.soccerpredictions.MainLauncher

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

import com.rennoria.soccerpredictions.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Order matters: the presenter is created first, and fragmentManager must be set before
        // pageInit, which dereferences it with !!. Each onCreate replaces the previous presenter.
        MainPresenter.initInstance(this)
        MainPresenter.instance!!.fragmentManager = supportFragmentManager
        MainPresenter.instance!!.pageInit()
        MainPresenter.instance!!.swipeInit()
        MainPresenter.instance!!.registartionNotifyHub()
    }


    override fun onStart(){
        super.onStart()
        // Starts the AppBackground service on every onStart.
        MainPresenter.instance!!.start()
    }

    /**
     * Together with onPause, this keeps MainPresenter.isActive true only between resume and pause.
     */
    override fun onResume() {
        super.onResume()
        MainPresenter.instance!!.resume()
    }

    override fun onPause() {
        super.onPause()
        MainPresenter.instance!!.pause()
    }

}
