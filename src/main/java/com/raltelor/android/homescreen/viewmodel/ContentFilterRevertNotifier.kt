/*
 * Wraps an optional revert callback; invoking it does nothing when the callback is null.
 */
package com.raltelor.android.homescreen.viewmodel

class ContentFilterRevertNotifier(
    private val onRevert: (() -> Unit)?
) {
    operator fun invoke() {
        onRevert?.invoke()
    }
}
