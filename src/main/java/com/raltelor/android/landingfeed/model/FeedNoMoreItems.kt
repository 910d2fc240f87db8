package com.raltelor.android.landingfeed.model

/** The row at the end of the landing feed: nothing more to load. */
class FeedNoMoreItems : FeedDataItem()
