/*
 * Holds one stored composable lambda whose only job is to render AdFeedCard.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$AdFeedCardKt` {
    internal val `lambda$343794540`: @Composable () -> Unit = {
        AdFeedCard()
    }
}
