/*
 * Holds one stored composable lambda whose only job is to render AIFeedHeader.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$AIFeedSectionKt` {
    internal val `lambda$778444692`: @Composable () -> Unit = {
        AIFeedHeader()
    }
}
