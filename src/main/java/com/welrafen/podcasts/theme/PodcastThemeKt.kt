/*
 * Wraps content in the podcast theme: it provides the resource-based palette through
 * LocalPodcastColors, then applies MaterialTheme with the podcast font family and default shapes.
 * No Material colors are passed, so those come from any enclosing theme.
 */
@file:JvmName("PodcastThemeKt")

package com.welrafen.podcasts.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.raltelor.android.Theme.podcastFontFamily

@Composable
fun PodcastTheme(content: @Composable () -> Unit) {

    val colors = podcastColors()

    CompositionLocalProvider(
        LocalPodcastColors provides colors
    ) {
        MaterialTheme(
            typography = Typography(
                defaultFontFamily = podcastFontFamily,
            ),
            shapes = Shapes(),
            content = content
        )
    }
}
