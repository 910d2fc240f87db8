/*
 * Callback with no arguments, run when a dialog reports closing.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks

interface OnDialogCloseListener {
    fun onDialogClosed()
}
