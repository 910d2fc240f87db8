/*
 * Invokes the given callback once, directly in the calling coroutine.
 */
package com.raltelor.android.activity.saved.viewmodel

private suspend fun runUpdateFromUi(updateFromUI: () -> Unit) {
    updateFromUI()
}
