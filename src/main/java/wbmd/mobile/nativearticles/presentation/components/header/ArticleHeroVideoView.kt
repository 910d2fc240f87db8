/*
 * Renders an article's hero video area as a full-width, rounded 16:9 box. The box holds either
 * ArticleVideoPlayer or a black placeholder. A null player state is replaced by a
 * default-constructed ArticleVideoPlayerState, so the choice depends only on the URL and the video
 * state. Video events from the player go straight to the caller's onEvent. The preview builds a
 * local ExoPlayer and shows a Ready, paused state at 12 of 120 seconds.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.video.ArticleVideoControlsState
import wbmd.mobile.nativearticles.domain.video.ArticleVideoPlayerState
import wbmd.mobile.nativearticles.domain.video.ArticleVideoState
import wbmd.mobile.nativearticles.presentation.components.body.video.ArticleVideoPlayer
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * Width-to-height ratio of 16:9. With fillMaxWidth, a box 360dp wide is given a height of 202.5dp.
 */
private const val HERO_VIDEO_ASPECT_RATIO = 1.7777778f

/**
 * Displays the hero video player.
 *
 * Renders a 16:9 card that either shows the player ([ArticleVideoPlayer]) or a black placeholder
 * when [videoUrl] is missing or blank, or the player is in an error state.
 */
@Composable
fun ArticleHeroVideoView(
    videoUrl: String?,
    subtitle: String?,
    state: ArticleVideoPlayerState?,
    player: ExoPlayer?,
    onEvent: (ArticleScreenEvent.VideoEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(R.string.article_hero_video_default_title)
    // Falling back to a default state means the checks below never have to handle null.
    val playerState = state ?: ArticleVideoPlayerState()
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(HERO_VIDEO_ASPECT_RATIO)
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // A null or blank URL and an Error video state both show the placeholder, so the player is
        // only composed with a non-blank URL.
        if (
            videoUrl.isNullOrBlank() ||
            playerState.videoState == ArticleVideoState.Error
        ) {
            HeroVideoBlackScreen(modifier = Modifier.fillMaxSize())
        } else {
            ArticleVideoPlayer(
                url = videoUrl,
                title = title,
                videoState = playerState.videoState,
                controlsState = playerState.controlsState,
                "",
                player = player,
                onEvent = onEvent,
                modifier = Modifier.fillMaxSize(),
                posterUrl = subtitle
            )
        }
    }
}

@Composable
private fun HeroVideoBlackScreen(modifier: Modifier = Modifier) {
    // A plain black fill, sized by the caller's modifier, that takes the player's place.
    Box(modifier = modifier.background(Color.Black))
}

@PhonePreview
@Composable
private fun ArticleHeroVideoViewPreview() {
    ArticleTheme {
        // remember keeps a single ExoPlayer across recompositions of the preview instead of
        // building a new one each time.
        ArticleHeroVideoView(
            videoUrl = "https://www.youtube.com/watch?v=mMIR6MBpB14",
            subtitle = null,
            state = ArticleVideoPlayerState(
                videoState = ArticleVideoState.Ready,
                controlsState = ArticleVideoControlsState(
                    isPlaying = false,
                    currentPosition = 12_000L,
                    duration = 120_000L
                ),
            ),
            player = androidx.compose.ui.platform.LocalContext.current.let { ctx ->
                androidx.compose.runtime.remember { ExoPlayer.Builder(ctx).build() }
            },
            onEvent = {},
        )
    }
}
