package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.os.Bundle

/**
 * Single abstract method, so a lambda works; args may be null.
 */
fun interface ArgsExtractor {

  /**
   * Extract the needed values from the given [args] bundle.
   */
  fun extractArguments(args: Bundle?)
}
