/*
 * Holds two composable lambdas: one empty, one showing RetryDialog with fixed strings and no-op
 * callbacks.
 */
package com.raltelor.android.onboarding.ui.dialogs

import androidx.compose.runtime.Composable

// Empty composable content
internal val `lambda-1013863725`: @Composable (() -> Unit) = {
}

internal val `lambda-369559188`: @Composable (() -> Unit) = {
    RetryDialog("Message", "Positive", "Negative", {}, {})
}
