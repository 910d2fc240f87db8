/*
 * Shows a confirmation dialog for clearing storage. The positive button calls onProceed and then
 * dismisses the dialog. Cancel only dismisses it.
 */
package wbmd.mobile.nativearticles.presentation.components.dialog

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import wbmd.mobile.nativearticles.R

fun clearStorageConfirmationDialog(context: Context, onProceed: () -> Unit) {
    // Wrapping the context applies the article theme to the dialog, whatever theme the caller
    // uses.
    MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.article_theme))
        .setTitle(R.string.article_clear_storage_title)
        .setMessage(R.string.article_clear_storage_desc)
        .setPositiveButton(R.string.article_clear) { dialog, _ ->
            onProceed.invoke()
            dialog.dismiss()
        }
        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }.show()
}
