package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * Interface needed for filters view common components to make action calls
 */
internal interface BaseFiltersView {
  /**
   * Call to action on the filter
   * @param filter the filter the action is made on
   * @param selection the selection made for the filter
   * @param isTapped whether the filter was tapped
   */
  fun sendFilterActionCall(filter: String, selection: String, isTapped: Boolean = false)
}
