package com.raltelor.android.homescreen.interfaces

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

/** What a landing page does when its base starts its feed, refreshes it, or scrolls. */
interface IBaseLandingViewEvents {
    fun loadFeed(activity: FragmentActivity, skipFromCache: Boolean)
    fun onSwipeRefreshListener()
    fun onFeedViewScrollEvent(recyclerView: RecyclerView, dx: Int, dy: Int)
}
