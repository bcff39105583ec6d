package com.rennoria.soccerpredictions.Pages

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One page of the pager: a list that its presenter fills. The page number comes from the
 * arguments, so the FragmentManager can re-create the fragment.
 */
class PageFragment : Fragment() {
    var presenter: PagePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PagePresenter(arguments!!.getInt("page"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        presenter!!.list = list
        presenter!!.Refresh()
        return list
    }
}
