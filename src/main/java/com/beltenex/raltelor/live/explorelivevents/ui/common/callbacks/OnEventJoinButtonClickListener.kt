/*
 * Callback for a join-button click, carrying the footer's LiveEventFooter.TYPE value.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks

import com.beltenex.raltelor.live.explorelivevents.ui.views.LiveEventFooter

interface OnEventJoinButtonClickListener {
    fun onEventJoinClick(type: LiveEventFooter.TYPE)
}
