/*
 * Declares the save, share, saved-state and launch actions for a feed item, each given the item
 * and an activity or context; save and launch also take a position.
 */
package com.raltelor.android.homescreen.feed

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.raltelor.android.landingfeed.model.FeedDataItem

interface FeedActionDelegate {
    fun saveFeedItem(data: FeedDataItem, context: FragmentActivity, position: Int)
    fun shareFeedItem(data: FeedDataItem, context: FragmentActivity)
    fun populateSavedState(data: FeedDataItem, context: Context)
    fun launchFeedItem(data: FeedDataItem, context: FragmentActivity, adapterPosition: Int)
}
