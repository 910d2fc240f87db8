/*
 * Callback with no arguments for a close action from a header.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks

interface OnHeaderCloseListener {
    fun onClose()
}
