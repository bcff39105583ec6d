package com.rennoria.soccerpredictions.Pages

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.rennoria.soccerpredictions.DataAdapters.ToViewAdapter
import com.rennoria.soccerpredictions.DataAdapters.ToViewAdapter_m1
import com.rennoria.soccerpredictions.Model.DataStorage

/**
 * Fills one page's list with the entries of its category: page 0 through ToViewAdapter, page 1
 * through ToViewAdapter_m1.
 */
class PagePresenter(private val page: Int) {
    var list: RecyclerView? = null

    fun Refresh() {
        // Before the fragment has made its view there is nothing to redraw.
        val list = list ?: return
        val entries = DataStorage.instance.getDatabyPage(page)
        list.adapter = if (page == 0) ToViewAdapter(list.context, entries) else ToViewAdapter_m1(list.context, entries.toMutableList())
    }

    companion object {
        private val titles = arrayOf("Predictions", "More predictions")

        fun getTitle(position: Int): String? = titles.getOrNull(position)

        fun newInstance(position: Int): PageFragment {
            val fragment = PageFragment()
            fragment.arguments = Bundle().apply { putInt("page", position) }
            return fragment
        }
    }
}
