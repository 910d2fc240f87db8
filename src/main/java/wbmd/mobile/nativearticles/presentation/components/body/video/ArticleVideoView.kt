/*
 * Renders one article video block: it resolves a playback URL from the article data, builds an
 * accessibility label from the title and description, and then shows either the player or an error
 * panel when no URL resolves. The caller supplies the player state, the player and the event
 * callback. The preview at the end renders the block with none of them.
 */
package wbmd.mobile.nativearticles.presentation.components.body.video

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.ArticleVideo
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.video.ArticleVideoPlayerState
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

@Composable
fun ArticleVideoView(
    data: ArticleVideo.Data,
    state: ArticleVideoPlayerState?,
    player: ExoPlayer?,
    onEvent: (ArticleScreenEvent.VideoEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Recomputed only when data changes, not on every recomposition.
    val url = remember(data) { data.resolveUrl() }
    val title = data.title?.takeIf { it.isNotBlank() }
        ?: stringResource(R.string.article_video_default_title)

    // The label is "title. description" when the description has non-blank text, otherwise the
    // title alone; for example, title "Intro" with description "  " gives "Intro".
    val videoAccessibilityDescription = remember(data, title) {
        val descriptionText = data.description.orEmpty()
        if (descriptionText.isNotBlank()) {
            "$title. $descriptionText"
        } else {
            title
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { contentDescription = videoAccessibilityDescription }
    ) {
        // Null, empty or whitespace-only URLs go to the error panel instead of the player.
        if (!url.isNullOrBlank()) {
            // With no state from the caller, a default-constructed state is used so the player can
            // still render.
            val playerState = state ?: ArticleVideoPlayerState()
            ArticleVideoPlayer(
                url = url,
                title = title,
                videoState = playerState.videoState,
                controlsState = playerState.controlsState,
                errorMessage = playerState.errorMessageRes?.let { stringResource(it) }.orEmpty(),
                player = player,
                onEvent = onEvent,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.1f)
                    .clip(RoundedCornerShape(8.dp)),
                posterUrl = data.poster,
            )
        } else {
            // Uses the same 2.1 aspect ratio and 8 dp rounded clip as the player, so the block
            // keeps its size whichever branch is taken.
            VideoErrorState(
                message = stringResource(R.string.article_video_url_not_available),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.1f)
                    .clip(RoundedCornerShape(8.dp)),
            )
        }
    }
}

@PhonePreview
@Composable
private fun ArticleVideoViewPreview() {
    // Passes a null state and a null player, so the preview exercises both defaults.
    ArticleTheme {
        ArticleVideoView(
            data = ArticleVideo.Data(
                title = "ACC 2026: Highlights Reel",
                description = "Key moments from the annual scientific sessions.",
                source = "Example Health Desk",
            ),
            state = null,
            player = null,
            onEvent = {},
        )
    }
}
