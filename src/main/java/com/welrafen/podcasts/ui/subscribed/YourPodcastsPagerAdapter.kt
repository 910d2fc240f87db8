/*
 * Pager adapter that creates one YourPodcastsFragment per tab title, passing the title and its
 * index, and uses the title as the tab label.
 */
package com.welrafen.podcasts.ui.subscribed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * PagerAdapter for YourPodcastsActivity which contains the tabs for
 * saved episodes and downloaded episodes
 */

class YourPodcastsPagerAdapter(fm: FragmentManager, private val tabElements: List<String>) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int = tabElements.size

    override fun getItem(position: Int): Fragment = YourPodcastsFragment.newInstance(tabElements[position], position)

    override fun getPageTitle(position: Int): CharSequence = tabElements[position]

    /**
     * Returning POSITION_NONE tells the pager that every existing page is stale on a data-set
     * change, so all pages are rebuilt instead of reused.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
