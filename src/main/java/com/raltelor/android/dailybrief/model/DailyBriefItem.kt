/*
 * Holds one daily brief: an update count, a date string and its articles.
 */
package com.raltelor.android.dailybrief.model

import com.raltelor.android.landingfeed.model.FeedDataItem

data class DailyBriefItem(
    val updateCount: Int,
    val date: String,
    val articles: List<FeedDataItem>
)
