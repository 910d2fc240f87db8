package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * Interface needed for common components to apply style configuration
 * using [StyleManager]
 */
internal interface BaseCustomView {
  /**
   * Set UI component style using [styleManager] object
   * @see [StyleManager]
   */
  fun setStyle(styleManager: StyleManager)
}
