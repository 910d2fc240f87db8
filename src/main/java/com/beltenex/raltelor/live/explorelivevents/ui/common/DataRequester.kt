/*
 * A fun interface, so any no-argument lambda can implement requestData.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common

fun interface DataRequester {
  fun requestData()
}
