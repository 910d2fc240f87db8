package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedCoordinator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Safe accessor for isLoadingMore — defaults false when coordinator is null. */
internal fun isLoadingMoreOfCoordinator(c: FeedCoordinator<RaltelorFeedItemType>?): Flow<Boolean> =
    c?.isLoadingMore ?: flowOf(false)
