/*
 * Callback contract that lets a dialog tell its owner it was dismissed.
 */
package wbmd.mobile.docscribe.ui.base

interface DialogListener {
    fun onDismiss()
}
