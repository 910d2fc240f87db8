/*
 * Renders a sized CircularProgressIndicator and three ArticleTopBar variants with hard-coded
 * values. All three bars show the audio button in the Inactive state and pass a no-op audio
 * callback. They differ only in title, logo, bookmark and enable flags.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.ArticleScreenState
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus
import wbmd.mobile.nativearticles.presentation.theme.getIconSdp

internal val progressIndicatorPreview: @Composable () -> Unit =
    @Composable {
        // The size comes from getIconSdp(24), while the stroke is a fixed 4 dp.
        CircularProgressIndicator(
            modifier = Modifier.size(getIconSdp(24)),
            strokeWidth = 4.dp,
        )
    }

internal val topBarDefault: @Composable () -> Unit =
    @Composable {
        // With a null title and showTopLogo true, this bar has neither a text nor a logo title.
        // Bookmarking is disabled and unset.
        ArticleTopBar(
            title = null,
            showTopLogo = true,
            isBookmarked = false,
            audioStatus = AudioPlayerStatus.Inactive,
            showAudioButton = true,
            enableBookmark = false,
            onAudioClicked = {},
        )
    }

internal val topBarTextTitle: @Composable () -> Unit =
    @Composable {
        // A Text title with bookmarking enabled and already marked as bookmarked.
        ArticleTopBar(
            title = ArticleScreenState.Ui.Title.Text("Cardiovascular Update 2026"),
            showTopLogo = true,
            isBookmarked = true,
            audioStatus = AudioPlayerStatus.Inactive,
            showAudioButton = true,
            enableBookmark = true,
            onAudioClicked = {},
        )
    }

internal val topBarLogoTitle: @Composable () -> Unit =
    @Composable {
        // A Logo title built from the ic_comment drawable, with showTopLogo false. Bookmarking is
        // enabled and marked.
        ArticleTopBar(
            title =
                ArticleScreenState.Ui.Title.Logo(
                    icon = R.drawable.ic_comment,
                ),
            showTopLogo = false,
            isBookmarked = true,
            audioStatus = AudioPlayerStatus.Inactive,
            showAudioButton = true,
            enableBookmark = true,
            onAudioClicked = {},
        )
    }
