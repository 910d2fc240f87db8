/*
 * Calls onUpdated on each value in the adapter's listener map; a value of any other type makes the
 * cast throw.
 */
package com.raltelor.android.activity.saved.viewmodel

import com.raltelor.android.activity.saved.listeners.ISavedItemUpdateListener

private suspend fun SavedFeedViewModel.updateSavedListeners() {
    for (map in viewPagerAdapter.updateListenersMap.entries) {
        (map.value as ISavedItemUpdateListener).onUpdated()
    }
}
