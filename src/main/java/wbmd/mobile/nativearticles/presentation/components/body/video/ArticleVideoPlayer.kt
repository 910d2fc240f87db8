/*
 * Draws an article's inline video, switching between a poster or shimmer while loading, an error
 * message, and a live player with custom controls that can open a fullscreen dialog. Playback
 * state is held outside: the composable reads videoState and controlsState and reports each user
 * action as an ArticleScreenEvent.VideoEvent tagged with the url. Initialized and Disposed events
 * bracket the component's time in composition for each url. A dismissing flag shared with the
 * dialog keeps the inline player drawn while the dialog fades out, so at most one view shows the
 * player at a time.
 */
package wbmd.mobile.nativearticles.presentation.components.body.video

import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.video.ArticleVideoControlsState
import wbmd.mobile.nativearticles.domain.video.ArticleVideoState
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerBox

/**
 * Controls stay visible for 5 seconds of uninterrupted playback before a hide event is sent.
 */
private const val CONTROLS_AUTO_HIDE_DELAY_MS = 5_000L

/**
 * Composable for video player with custom controls and fullscreen support.
 * Handles loading, error, and ready states.
 */
@Composable
fun ArticleVideoPlayer(
    url: String,
    title: String,
    videoState: ArticleVideoState,
    controlsState: ArticleVideoControlsState,
    errorMessage: String,
    player: ExoPlayer?,
    onEvent: (ArticleScreenEvent.VideoEvent) -> Unit,
    modifier: Modifier = Modifier,
    posterUrl: String? = null,
) {
    // Auto-hide controls after a delay during playback
    LaunchedEffect(controlsState.showControls, controlsState.isPlaying) {
        // The effect is keyed on both flags, so any change cancels the pending delay: pausing 3 s
        // after the controls appear cancels the hide, and resuming starts a fresh 5 s wait.
        if (controlsState.showControls && controlsState.isPlaying) {
            delay(CONTROLS_AUTO_HIDE_DELAY_MS)
            onEvent(ArticleScreenEvent.VideoEvent.ControlsVisibilityChanged(url, visible = false))
        }
    }

    // Read here because composition locals are only readable during composition, not inside the
    // effect block below.
    val context = LocalContext.current

    // Initialize the player for this URL and release it when leaving composition
    DisposableEffect(url) {
        // Keyed on url: when the url changes, the old effect's onDispose runs first with the url
        // it captured, then Initialized is sent for the new one.
        onEvent(ArticleScreenEvent.VideoEvent.Initialized(url, context))
        onDispose {
            onEvent(ArticleScreenEvent.VideoEvent.Disposed(url))
        }
    }

    // Track the player view size for the zoom-in animation
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    // Track if player content should be hidden during zoom-out animation
    var isDismissing by remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        // Exactly one of the three states renders; Ready may add the fullscreen dialog on top of
        // the inline player.
        when (videoState) {
            ArticleVideoState.Loading -> {
                LoadingState(
                    title = title,
                    modifier = Modifier.fillMaxSize(),
                    posterUrl = posterUrl,
                )
            }

            ArticleVideoState.Error -> {
                VideoErrorState(
                    message = errorMessage,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // The inline player shows when not fullscreen, or while the dialog is dismissing, so
            // it is already in place under the fading dialog.
            ArticleVideoState.Ready -> {
                // Hide the inline player while fullscreen dialog is showing
                if (!controlsState.isFullscreen || isDismissing) {
                    // In Ready with a null player, nothing is drawn inline.
                    if (player != null) {
                        ReadyState(
                            player = player,
                            title = title,
                            state = controlsState,
                            onControlsChanged = { newState ->
                                if (newState.showControls != controlsState.showControls) {
                                    // ReadyState reports a full copied state; only an actual
                                    // change in showControls is forwarded, so repeated reports of
                                    // the same visibility send no event.
                                    onEvent(
                                        ArticleScreenEvent.VideoEvent.ControlsVisibilityChanged(
                                            url = url,
                                            visible = newState.showControls,
                                        )
                                    )
                                }
                            },
                            onPlayPause = { onEvent(ArticleScreenEvent.VideoEvent.PlayPause(url)) },
                            onSeek = { position -> onEvent(ArticleScreenEvent.VideoEvent.Seek(url, position)) },
                            onToggleMute = { onEvent(ArticleScreenEvent.VideoEvent.ToggleMute(url)) },
                            onToggleFullscreen = { onEvent(ArticleScreenEvent.VideoEvent.ToggleFullscreen(url)) },
                            modifier = Modifier
                                .fillMaxSize()
                                .onSizeChanged { size ->
                                    if (size.width > 0 && size.height > 0) {
                                        // Zero sizes are skipped so containerSize holds the last
                                        // positive measurement, which the dialog uses as the start
                                        // size of its zoom; it stays IntSize.Zero until the first
                                        // layout.
                                        containerSize = size
                                    }
                                },
                        )
                    }
                }

                // Fullscreen dialog
                if (controlsState.isFullscreen) {
                    // onDismissing sets the shared flag, which brings the inline player back and
                    // clears the dialog's player; onDismiss sends FullscreenDismissed and then
                    // clears the flag. Without that reset, the dialog would keep its player hidden
                    // the next time fullscreen opens.
                    FullscreenDialog(
                        player = player,
                        title = title,
                        state = controlsState,
                        containerSize = containerSize,
                        hideContent = isDismissing,
                        onPlayPause = { onEvent(ArticleScreenEvent.VideoEvent.PlayPause(url)) },
                        onSeek = { position -> onEvent(ArticleScreenEvent.VideoEvent.Seek(url, position)) },
                        onToggleMute = { onEvent(ArticleScreenEvent.VideoEvent.ToggleMute(url)) },
                        onControlsVisibilityChanged = { visible ->
                            onEvent(
                                ArticleScreenEvent.VideoEvent.ControlsVisibilityChanged(
                                    url = url,
                                    visible = visible,
                                )
                            )
                        },
                        onDismissing = { isDismissing = true },
                        onDismiss = {
                            onEvent(ArticleScreenEvent.VideoEvent.FullscreenDismissed(url))
                            isDismissing = false
                        },
                    )
                }
            }
        }
    }
}

/**
 * Fullscreen player in an immersive dialog that zooms in from the inline player's size and fades
 * out before reporting dismissal.
 */
@Composable
private fun FullscreenDialog(
    player: ExoPlayer?,
    title: String,
    state: ArticleVideoControlsState,
    containerSize: IntSize = IntSize.Zero,
    hideContent: Boolean = false,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onToggleMute: () -> Unit,
    onControlsVisibilityChanged: (Boolean) -> Unit,
    onDismissing: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts false so AnimatedVisibility sees a false-to-true change and plays its enter
    // animation; starting at true would show the content without animating.
    var isContentVisible by remember { mutableStateOf(false) }
    // Every exit path (back press, the fullscreen button, the controls' dismiss) only sets this
    // flag, so the dismissal sequence below runs from one place.
    var isDismissing by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) { isContentVisible = true }

    // When dismissing, notify the parent, hide the content,
    // then wait for the exit animation before completing
    LaunchedEffect(isDismissing) {
        // Order matters: the parent is told first so the inline player returns, then the content
        // fades for 200 ms to match the exit tween, and only then is dismissal reported. Further
        // requests while the flag is already true do not change the key, so the sequence does not
        // restart.
        if (isDismissing) {
            onDismissing()
            isContentVisible = false
            delay(200)
            onDismiss()
        }
    }

    // The expand runs 350 ms while the fade-in finishes at 250 ms.
    val animDuration = 350

    // Back press only sets the flag instead of closing the dialog, so the exit animation can play;
    // taps outside are ignored, and the platform default width is turned off so the dialog can
    // fill the screen.
    Dialog(
        onDismissRequest = { isDismissing = true },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // Hide system bars for true immersive experience
        val view = LocalView.current
        SideEffect {
            // If the view's parent is not a DialogWindowProvider, the window is left unchanged.
            // SideEffect reapplies this after every successful recomposition; dimming is cleared
            // because the content already paints its own black background.
            val window = view.parent?.let { (it as? DialogWindowProvider)?.window } ?: return@SideEffect
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            WindowCompat.getInsetsController(window, view).apply {
                // Hidden system bars can be brought back briefly with a swipe and then hide again.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        // Shows the system bars on the dialog window again when the dialog leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                val window = view.parent?.let { (it as? DialogWindowProvider)?.window } ?: return@onDispose
                WindowCompat.getInsetsController(window, view).show(WindowInsetsCompat.Type.systemBars())
            }
        }

        AnimatedVisibility(
            visible = isContentVisible,
            modifier = Modifier.fillMaxSize(),
            enter = expandIn(
                animationSpec = tween(animDuration),
                expandFrom = Alignment.Center,
                initialSize = { containerSize },
            ) + fadeIn(animationSpec = tween(250)),
            exit = fadeOut(animationSpec = tween(200)),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
            ) {
                // While the parent is dismissing, the player view here is removed because the
                // inline player is drawn again at the same time.
                if (!hideContent && player != null) {
                    // inDialog makes the fullscreen button call onDismiss, so both routes end in
                    // the same dismissal sequence.
                    ReadyState(
                        player = player,
                        title = title,
                        state = state,
                        onControlsChanged = { newState ->
                            if (newState.showControls != state.showControls) {
                                onControlsVisibilityChanged(newState.showControls)
                            }
                        },
                        onPlayPause = onPlayPause,
                        onSeek = onSeek,
                        onToggleMute = onToggleMute,
                        onToggleFullscreen = { isDismissing = true },
                        modifier = Modifier.fillMaxSize(),
                        inDialog = true,
                        onDismiss = { isDismissing = true },
                    )
                }
            }
        }
    }
}

/**
 * The whole box carries a single spoken description built from the title, whether a poster or the
 * shimmer is shown.
 */
@Composable
private fun LoadingState(
    title: String,
    modifier: Modifier = Modifier,
    posterUrl: String? = null,
) {
    val loadingDescription = stringResource(R.string.article_video_loading_description, title)
    Box(
        modifier = modifier
            .background(Color.Black)
            .semantics {
                contentDescription = loadingDescription
            },
        contentAlignment = Alignment.Center,
    ) {
        // A null or blank poster URL falls back to the shimmer.
        if (posterUrl != null && posterUrl.isNotBlank()) {
            AsyncImage(
                model = posterUrl,
                contentDescription = stringResource(R.string.article_video_poster_description, title),
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // Shimmer placeholder when there is no poster
            ShimmerBox(
                modifier = Modifier.fillMaxSize(),
                height = 200.dp,
                cornerRadius = 0.dp,
            )
        }
    }
}

/**
 * Overlays the Compose controls on a PlayerView whose built-in controller is off; the controls
 * come second in the Box, so they draw above the video.
 */
@Composable
private fun ReadyState(
    player: ExoPlayer,
    title: String,
    state: ArticleVideoControlsState,
    onControlsChanged: (ArticleVideoControlsState) -> Unit,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onToggleMute: () -> Unit,
    onToggleFullscreen: () -> Unit,
    modifier: Modifier = Modifier,
    inDialog: Boolean = false,
    onDismiss: (() -> Unit)? = null,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The factory attaches the player when the view is created, and onRelease clears it when
        // the AndroidView leaves composition.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                    // With the built-in controller disabled, ArticleVideoControls handles all
                    // touch input.
                    useController = false
                    contentDescription = title
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { view -> view.player = null },
        )

        // Visibility changes are wrapped into a copy of the current state with only showControls
        // changed; callers compare just that field.
        ArticleVideoControls(
            state = state,
            onPlayPause = onPlayPause,
            onSeek = onSeek,
            onToggleMute = onToggleMute,
            // Inside the dialog the fullscreen button dismisses the dialog
            onToggleFullscreen = {
                if (inDialog) {
                    // Inside the dialog with no onDismiss given, the button does nothing.
                    onDismiss?.invoke()
                } else {
                    onToggleFullscreen()
                }
            },
            onVisibilityChanged = { visible ->
                onControlsChanged(
                    state.copy(
                        showControls = visible,
                    )
                )
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Centered error icon and message on black; the icon has no description because the message text
 * carries the meaning.
 */
@Composable
fun VideoErrorState(
    message: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_error_outline),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = Color.White.copy(alpha = 0.7f),
            )
            Text(
                text = message,
                color = Color.White.copy(alpha = 0.8f),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}
