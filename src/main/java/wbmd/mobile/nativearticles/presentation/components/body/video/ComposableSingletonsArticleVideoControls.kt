/*
 * Holds a phone preview of the video controls shown as visible, with no-op lambdas for the five
 * callback arguments and the 2.1 aspect ratio used by the article player.
 */
package wbmd.mobile.nativearticles.presentation.components.body.video

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.domain.video.ArticleVideoControlsState
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

@PhonePreview
@Composable
private fun ArticleVideoControlsPreview() {
    ArticleTheme {
        ArticleVideoControls(
            ArticleVideoControlsState(isVisible = true),
            {},
            {},
            {},
            {},
            {},
            Modifier.aspectRatio(2.1f),
        )
    }
}
