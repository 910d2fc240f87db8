package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * Screens that observe their view models' state.
 */
interface ViewModelObserver {
    fun observeViewModel()
}
