/*
 * Stacks a picture-in-picture video overlay above the caller's screen content and pins it to the
 * bottom-end corner, lifted clear of the navigation bar.
 */
package com.welrafen.ads.compose.videopip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.welrafen.ads.compose.AdViewModel

/**
 * The default view model is wrapped in remember so the same instance is kept across
 * recompositions.
 */
@Composable
fun WBMDAdsComposeContainer(
    adViewModel: AdViewModel = remember { AdViewModel() },
    additionalBottomPadding: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    // For example, a 48dp navigation bar inset plus 16dp of additional padding keeps the overlay
    // 64dp above the bottom edge.
    val navigationPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + additionalBottomPadding
    Box (
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is placed first, so the overlay box that follows is drawn on top of it.
        content()
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = navigationPadding),
        contentAlignment = Alignment.BottomEnd ) {
            PipVideoOverlay(adViewModel)
        }
    }

}
