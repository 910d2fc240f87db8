/*
 * Gives callers PodcastTheme.colors, the nearest provided podcast palette.
 */
package com.welrafen.podcasts.theme

import androidx.compose.runtime.Composable

object PodcastTheme{
    val colors: PodcastColors
        @Composable
        get() = LocalPodcastColors.current
}
