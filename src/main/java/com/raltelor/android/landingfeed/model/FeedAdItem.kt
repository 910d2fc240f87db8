package com.raltelor.android.landingfeed.model

/** An ad slot of the landing feed, told apart from the others by [id]. */
class FeedAdItem(val id: Int) : FeedDataItem()
