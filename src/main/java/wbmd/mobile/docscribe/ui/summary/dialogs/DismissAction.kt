package wbmd.mobile.docscribe.ui.summary.dialogs

/**
 *
 * Helper function for dismissing dialog.
 *
 * @param onDismiss Called with true when the dialog is dismissed.
 *
 * @return Function instance.
 */
internal fun dismissAction(onDismiss: (Boolean) -> Unit): () -> Unit
= {
   onDismiss(true)
}
