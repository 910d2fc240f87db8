/*
 * Turns each non-null network error from homeFeedViewModel into an error state on the feed view,
 * with a retry that refreshes the feed, and then marks the error consumed.
 */
package com.raltelor.android.homescreen.views

import androidx.fragment.app.FragmentActivity
import com.raltelor.android.landingfeed.repository.NetworkState
import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeScreenFragment.collectNetworkErrors(activity: FragmentActivity) {
    // collectLatest cancels the handling of an earlier message when a newer one arrives, and null
    // values are skipped.
    homeFeedViewModel.networkError.collectLatest { errorMessage ->
        errorMessage?.let { message ->
            feedViewModel?.updateNetworkErrorState(
                NetworkState.error(message),
                activity,
                rootView
            ) {
                activity?.let { homeFeedViewModel.refresh(it) }
            }
            homeFeedViewModel.consumeNetworkError()
        }
    }
}
