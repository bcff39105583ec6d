/*
 * Shows a list of Entry predictions in a RecyclerView. Each row gets the date, teams, tip, odd,
 * time and cup, an odd background chosen by the entry, and a cup flag image fetched from Firebase
 * Storage through Glide. The constructor copes with null inputs by using an empty list and leaving
 * the inflater unset. ViewHolder looks up a row's views once, so binding only sets their content.
 */
package com.rennoria.soccerpredictions.DataAdapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.rennoria.soccerpredictions.MainLauncher.MainPresenter
import com.rennoria.soccerpredictions.Model.Entry
import com.rennoria.soccerpredictions.R
import com.google.firebase.storage.FirebaseStorage
import com.master.glideimageview.GlideImageView

class ToViewAdapter_m1(context: Context?, states: MutableList<Entry>?) : RecyclerView.Adapter<ToViewAdapter_m1.ViewHolder>(), ViewAdapter {
    private var layout: Int = 0
    /**
     * Never null after init, because a null argument is replaced by an empty list, and the !! uses
     * below rely on that.
     */
    private var states: MutableList<Entry>?
    private  var inflater: LayoutInflater? = null

    init {
        this.states = states ?: ArrayList()
        try {
            if(context != null) {
                this.inflater = LayoutInflater.from(context)
            }
        } catch (e: Exception){
            Log.e("ToViewAdapter",e.message)
        }
    }

    override fun getItemCount(): Int = states!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The adapter must have been built with a non-null context; otherwise inflater is still
        // null here and this call throws.
        val view = inflater!!.inflate(R.layout.list_item_m1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val state = states!![position]
            viewHolder.Date.text = state.Date
            viewHolder.Team1.text = state.Team1
            viewHolder.Team2.text = state.Team2
            viewHolder.Tip.text = state.Tip
            viewHolder.Odd.text = ("odd " + state.OddFormat(2))
            viewHolder.Time.text = state.Time
            viewHolder.Cup.text = state.CUP
            // successBackground() must return a drawable or color resource id, since it goes
            // straight to setBackgroundResource.
            viewHolder.Odd.setBackgroundResource(state.successBackground())
        try {
            // Flag icon for the cup is loaded from Firebase Storage
            val w = FirebaseStorage.getInstance().reference.child("flagico/"+state.CUP+".png")
            // Glide is given the presenter's activity, so MainPresenter must already exist. If it
            // does not, or loading fails, the exception is only logged and the text fields bound
            // above stay as set.
            Glide.with(MainPresenter.instance!!.mainActivity).using(FirebaseImageLoader()).load(w).into(viewHolder.CupImg)
        } catch (e: Exception){
            Log.e("ToViewAdapter_m1",e.message)
        }
        }

    inner class ViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal val Date: TextView = view.findViewById<TextView>(R.id.date)
        internal val Team1: TextView = view.findViewById<TextView>(R.id.team1)
        internal val Team2: TextView = view.findViewById<TextView>(R.id.team2)
        internal val Tip: TextView = view.findViewById<TextView>(R.id.tip)
        internal val Odd: TextView = view.findViewById<TextView>(R.id.odd)
        internal val Time: TextView = view.findViewById<TextView>(R.id.time)
        internal val Cup: TextView = view.findViewById<TextView>(R.id.cup)
        internal val CupImg: GlideImageView = view.findViewById(R.id.flagico)
    }

}
