/*
 * Callback for reacting when a dialog is dismissed.
 */
package com.raltelor.android.topic.view

internal interface DialogDismissListener {
    fun onDialogDismissed()
}
