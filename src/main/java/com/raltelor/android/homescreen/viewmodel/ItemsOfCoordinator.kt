package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedCoordinator
import com.welrafen.mobilefeed.FeedRowItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Safe accessor: returns the coordinator's items flow or an empty flow when the coordinator is null. */
internal fun itemsOfCoordinator(c: FeedCoordinator<RaltelorFeedItemType>?): Flow<List<FeedRowItem>> =
    c?.items ?: flowOf(emptyList())
