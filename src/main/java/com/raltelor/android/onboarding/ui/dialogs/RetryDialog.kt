package com.raltelor.android.onboarding.ui.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * A dialog offering to retry: [message], an optional [title], the retry button and an optional
 * dismiss button (without one, dismissing is done by tapping outside). Written from its callers.
 */
@Composable
fun RetryDialog(
    message: String,
    title: String?,
    retryText: String,
    dismissText: String?,
    onRetry: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title?.let { { Text(it) } },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onRetry) { Text(retryText) } },
        dismissButton = dismissText?.let { { TextButton(onClick = onDismiss) { Text(it) } } }
    )
}
