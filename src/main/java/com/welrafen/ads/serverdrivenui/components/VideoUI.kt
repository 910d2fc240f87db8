/*
 * Renders a server-described video component in Compose and reports its playback to the ad
 * context. Content stores the ad context and checks visibility. In inspection mode it draws a
 * static play icon; otherwise it builds one ExoPlayer, hosts it in a PlayerView and sends an
 * appear event. A main-dispatcher coroutine polls the player every second and forwards a
 * percentage until the dispose effect releases the player and sets isDisposed, which ends the
 * polling loop.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.welrafen.ads.R
import com.welrafen.ads.compose.ui.CircularLoadingIndicator
import com.welrafen.ads.extensions.debug
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.FrameSupport
import com.welrafen.ads.serverdrivenui.models.PaddingSupport
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean
import com.welrafen.ads.serverdrivenui.models.VideoSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Each size, padding, visibility and URL field is copied from data when the component is
 * constructed; width and height are converted with toInt.
 */
class VideoUI(val data: Data) : ComponentUI, FrameSupport, PaddingSupport, VideoSupport {

    override lateinit var adContext: AdContext
    override var width: Int? = data.width?.toInt()
    override var height: Int? = data.height?.toInt()
    override var paddingTop: Float? = data.paddingTop
    override var paddingBottom: Float? = data.paddingBottom
    override var paddingLeft: Float? = data.paddingLeft
    override var paddingRight: Float? = data.paddingRight
    override var maxWidth: Float? = data.maxWidth
    override var maxHeight: Float? = data.maxHeight
    override val background = data.background
    /**
     * orEmpty turns a missing URL into an empty string, so a missing link is caught later by
     * isEmpty rather than by a null check.
     */
    override val url = data.url.orEmpty()
    override val isVisible: ParsedBoolean? = data.isVisible
    /**
     * This flag is shared between the dispose effect and the progress flow; it is reset to false
     * whenever a new player is built.
     */
    var isDisposed = false

    override fun isEmpty(adContext: AdContext): Boolean {
        // The URL is resolved through the ad context first, so a null or empty resolved value
        // marks the component as empty.
        return adContext.stringValue(url ?: "").isNullOrEmpty()
    }

    @Composable
    override fun Content(
        adContext: AdContext,
        columnScope: ColumnScope?,
        rowScope: RowScope?
    ) {
        // This assignment must come first, because the player setup in VideoView and the progress
        // handler both read adContext.
        this.adContext = adContext
        if (!isVisible(adContext)) return
        url?.let { url ->
            if (LocalInspectionMode.current) {
                Preview()
            } else {
                VideoView()
                // Sent once when the video enters the composition, not on each recomposition.
                LaunchedEffect(data) {
                    adContext.onAppearEvent(data)
                }
            }
        }
    }

    @Composable
    fun VideoView() {
        val context = LocalContext.current
        // Updated by the player listener; while false, the loading indicator is shown.
        val isPlaying = remember { mutableStateOf(false) }
        // The player is created and set up once for the lifetime of this composable
        val exoPlayer = remember {
            ExoPlayer.Builder(context).build().also { exoPlayer ->
                val mediaItem = MediaItem.Builder().setUri(adContext.stringValue(url)).build()

                exoPlayer.addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(playing: Boolean) {
                        isPlaying.value = playing
                    }
                })

                exoPlayer.apply {
                    this.setMediaItem(mediaItem)
                    this.prepare()
                    this.playWhenReady = true
                    // The video loops forever and is scaled to fill the frame, with cropping where
                    // needed.
                    this.repeatMode = Player.REPEAT_MODE_ALL
                    this.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                }

                isDisposed = false
                // The returned Job is not kept; the loop stops only when it sees isDisposed set.
                setupProgressEventHandling(exoPlayer)
            }
        }

        Box(
            modifier = Modifier
                .size(this)
                .background(backgroundColor())
                .padding(this)
                .tapEvent(data, adContext),
            contentAlignment = Alignment.Center
        ) {
            AndroidView(
                factory = {
                    PlayerView(context).apply {
                        this.hideController()
                        // The controller is hidden and turned off, so no playback controls appear
                        // over the ad.
                        this.useController = false
                        this.player = exoPlayer
                    }

                }
            )
            // Keyed on Unit, so onDispose runs once, when the video leaves the composition. It
            // releases the player and sets the flag that stops the progress loop within about one
            // second.
            DisposableEffect(key1 = Unit) {
                onDispose {
                    exoPlayer.release()
                    isDisposed = true
                }
            }
            // Shown whenever the player is not playing, such as before the first frame and while
            // buffering.
            CircularLoadingIndicator(isPlaying.value.not(), 64)
        }
    }

    private fun setupProgressEventHandling(exoPlayer: ExoPlayer): Job {
        // This scope is not tied to the composition, so its lifetime is governed only by
        // isDisposed.
        val scope = CoroutineScope(Dispatchers.Main)
        return scope.launch {
            playerProgressFlow(exoPlayer).collect { progress ->
                debug("Video progress: $progress%")
                // The percentage is passed on as an Int.
                adContext.onPlayBackProgressEvent(progress.toInt(), data)
            }
        }
    }

    // Emits the playback progress in percent once per second until the player is disposed
    private fun playerProgressFlow(exoPlayer: ExoPlayer): Flow<Long> = flow {
        while (true) {
            if (isDisposed) break
            // For example, a position of 15000 ms in a 60000 ms video gives 1500000 / 60000 = 25;
            // coerceAtLeast(1) keeps the divisor positive when the duration is zero or negative.
            val progress = (exoPlayer.currentPosition * 100) / exoPlayer.duration.coerceAtLeast(1)
            emit(progress)
            delay(1000)
        }
    }

    /**
     * Used only in inspection mode: a white box with a centered 64 dp play icon, with no player
     * created.
     */
    @Composable
    fun Preview() = Box(
        modifier = Modifier
            .size(this)
            .padding(this)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_play_podcast),
            contentDescription = "",
            modifier = Modifier.size(64.dp),
            contentScale = ContentScale.FillWidth
        )
    }

}
