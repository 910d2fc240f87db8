package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * Interface for navigating to selected filter screen
 */
fun interface FilterNavigation {
  /**
   * Navigate to selected filter screen
   */
  fun navigateToFilterSelection(viewType: Int)
}
