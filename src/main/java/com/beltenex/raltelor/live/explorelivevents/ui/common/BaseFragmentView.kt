package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Each fragment should initialize:
 * - binding
 * - UI
 */
internal interface BaseFragmentView {

  /**
   * Initialize needed state of [ViewBinding]
   * @param inflater used to initialize binding instance
   * @see [initUI]
   */
  fun initBinding(inflater: LayoutInflater, container: ViewGroup?)

  /**
   * This function will be used to initialize all UI binding and update the values
   */
  fun initUI()
}
