/*
 * Feeds a ViewPager exactly two pages. Both the tab titles and the page fragments come from
 * PagePresenter, keyed by the page position.
 */
package com.rennoria.soccerpredictions.DataAdapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.rennoria.soccerpredictions.Pages.PagePresenter

class PageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    var fragmentManager: FragmentManager

    init {
        this.fragmentManager = fragmentManager
    }

    override fun getCount(): Int {
        // The pager therefore asks getPageTitle and getItem only for positions 0 and 1.
        return 2
    }

    override fun getPageTitle(position: Int): String? {
        return PagePresenter.getTitle(position)
    }

    override fun getItem(position: Int): Fragment? {
        return PagePresenter.newInstance(position)
    }
}
