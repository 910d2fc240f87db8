/*
 * Callback for a learn-more click; it receives the registerLink string unchanged.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks

interface OnLearnMoreClickListener {
    fun onLearnMoreClick(registerLink: String)
}
