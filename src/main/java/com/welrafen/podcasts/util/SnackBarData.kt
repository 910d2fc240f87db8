/*
 * Message, action label, and the callback run when the label is clicked.
 */
package com.welrafen.podcasts.util

data class SnackBarData(
    val message: String,
    val actionLabel: String,
    val actionCallback: () -> Unit
)
