/*
 * Holds three ready-made composable lambdas, each drawing one button style with a fixed label, for
 * callers to invoke inside a composition.
 */
package com.raltelor.android.onboarding.ui.views

import androidx.compose.runtime.Composable

object ComposableSingletons {
    internal val pushNotificationsButton: @Composable () -> Unit = {
        BlueButton(text = "Turn on Push Notifications") {}
    }

    internal val maybeLaterButton: @Composable () -> Unit = {
        ButtonBordered(text = "Maybe Later") {}
    }

    internal val dontShowAgainButton: @Composable () -> Unit = {
        ButtonNoBorder(text = "Don't Show This Again") {}
    }
}
