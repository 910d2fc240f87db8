/*
 * Wraps an optional success callback, run on invoke and skipped when null.
 */
package com.raltelor.android.homescreen.viewmodel

class ContentFilterSuccessNotifier(
    private val onSuccess: (() -> Unit)?
) {
    operator fun invoke() {
        onSuccess?.invoke()
    }
}
