/*
 * Renders ArticleHeroVideoView with every nullable input null and a no-op back-to-reading action.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.compose.runtime.Composable

internal val heroVideoViewDefault: @Composable () -> Unit =
    @Composable {
        ArticleHeroVideoView(
            videoItem = null,
            isPlaying = null,
            showFullScreenAction = null,
            playerView = null,
            onBackToReading = {},
        )
    }
