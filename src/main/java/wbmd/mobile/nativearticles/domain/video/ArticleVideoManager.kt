package wbmd.mobile.nativearticles.domain.video

import android.content.Context
import android.util.Log

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import com.welrafen.uicomponents.components.video.VideoManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.handlers.ArticleOrientationHandler
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent

/**
 * Manages the lifecycle of multiple video players in articles.
 * Handles:
 * - Single player instance per video URL
 * - Player lifecycle (create, play, pause, seek, destroy)
 * - State management for each video
 * 
 * Implements [ArticleMediaManager] to conform to the unified media manager interface.
 */
class ArticleVideoManager(
    private val context: Context,
    private val scope: CoroutineScope,
    private val orientationHandler: ArticleOrientationHandler? = null
) : ArticleMediaManager() {

    override val name = "video"
    
    companion object {
        /** Interval for polling playback position updates */
        private const val POSITION_UPDATE_INTERVAL_MS = 100L
    }
    
    // Map of video URL to ExoPlayer instance
    private val _players = MutableStateFlow<Map<String, ExoPlayer>>(emptyMap())
    val players: StateFlow<Map<String, ExoPlayer>> = _players.asStateFlow()
    
    // Map of video URL to reactive state
    private val _states = MutableStateFlow<Map<String, ArticleVideoPlayerState>>(emptyMap())
    val states: StateFlow<Map<String, ArticleVideoPlayerState>> = _states.asStateFlow()
    
    // Jobs for tracking playback position updates per video
    private val positionJobs = mutableMapOf<String, Job>()
    
    // Tracks position and playing state across composition re-creations.
    // Only updated when players are paused or released, not on every position update.
    private val positionInfos = mutableMapOf<String, Pair<Long, Boolean>>()

    // Tracks which videos were paused by this manager (for resume).
    private val paused = mutableSetOf<String>()

    // Videos that errored in the current screen navigation.  Prevents the player
    // from being recreated after the calling composable is destroyed and re-created
    // while video playback errors remain persistent for the article instance.
    // Added during Disposed. Cleared on destroy().
    private val failed = mutableSetOf<String>()

    // Tracks which videos triggered fullscreen mode, for orientation handling.
    private val fullscreenTracker = FullscreenOrientationTracker()
    
    /**
     * Creates an ExoPlayer instance with a caching MediaSourceFactory,
     * restoring any saved position and playing state for the URL.
     */
    private fun createExoPlayer(videoUrl: String): ExoPlayer {
        val cacheDataSourceFactory = VideoManager.createCacheDataSourceFactory(
            context = context
        )
        val mediaSourceFactory = DefaultMediaSourceFactory(cacheDataSourceFactory)
        val savedInfo = positionInfos[videoUrl]
        
        // The application context is given to the player, so it does not hold this context.
        return ExoPlayer.Builder(context.applicationContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .apply {
                // Set the media item
                setMediaItem(MediaItem.fromUri(videoUrl))
                
                // Restore saved position
                if (savedInfo != null) {
                    // The seek is set before prepare(), so loading starts at the saved position
                    // rather than at 0.
                    seekTo(savedInfo.first)
                }
                
                // Prepare the player
                prepare()
                
                // Restore playback state
                playWhenReady = savedInfo?.second ?: false
                
                // Add player listener for state changes
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        updateVideoState(videoUrl) { currentState ->
                            currentState.copy(
                                controlsState = currentState.controlsState.copy(
                                    isPlaying = isPlaying,
                                    isBuffering = false
                                )
                            )
                        }
                        if (isPlaying) {
                            startPositionUpdates(videoUrl, this@apply)
                        } else {
                            // Polling stops while paused. The last polled position stays in the
                            // state.
                            positionJobs[videoUrl]?.cancel()
                        }
                        
                        // Update shared playback state
                        updatePlaybackState()
                    }
                    
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        when (playbackState) {
                            androidx.media3.common.Player.STATE_BUFFERING -> {
                                updateVideoState(videoUrl) { currentState ->
                                    currentState.copy(
                                        controlsState = currentState.controlsState.copy(
                                            isBuffering = true
                                        )
                                    )
                                }
                            }
                            androidx.media3.common.Player.STATE_READY -> {
                                updateVideoState(videoUrl) { currentState ->
                                    currentState.copy(
                                        videoState = ArticleVideoState.Ready,
                                        controlsState = currentState.controlsState.copy(
                                            duration = duration,
                                            isBuffering = false
                                        )
                                    )
                                }
                                // READY can arrive while already playing, for example after
                                // buffering, so polling is restarted here as well.
                                startPositionUpdates(videoUrl, this@apply)
                            }
                            androidx.media3.common.Player.STATE_ENDED -> {
                                updateVideoState(videoUrl) { currentState ->
                                    currentState.copy(
                                        controlsState = currentState.controlsState.copy(
                                            isPlaying = false,
                                            showControls = true
                                        )
                                    )
                                }
                                positionJobs[videoUrl]?.cancel()
                            }
                        }
                    }
                    
                    override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
                        val errorMessageRes = when (error.errorCode) {
                            // Network failures, malformed media and everything else each map to
                            // their own string resource. The raw message only goes to the log.
                            androidx.media3.common.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                            androidx.media3.common.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
                                R.string.article_video_network_error
                            
                            androidx.media3.common.PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                            androidx.media3.common.PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED ->
                                R.string.article_video_format_error
                            
                            else -> R.string.article_video_playback_error
                        }
                        
                        Log.e("ArticleVideoManager", "Player error for URL $videoUrl: ${error.message}", error)
                        updateVideoState(videoUrl) { currentState ->
                            currentState.copy(
                                videoState = ArticleVideoState.Error,
                                errorMessageRes = errorMessageRes
                            )
                        }
                        // After an error, polling stops until a new player is created.
                        positionJobs[videoUrl]?.cancel()
                    }
                })
            }
    }
    
    /**
     * Notifies the orientation handler if the fullscreen direction changed.
     * Uses [FullscreenOrientationTracker] to determine whether this toggle
     * transitions the screen into or out of fullscreen video mode.
     */
    private fun notifyOrientation(videoUrl: String, isFullscreen: Boolean) {
        val handler = orientationHandler ?: return
        // With no handler, this returns earlier and the tracker is never updated either.
        if (!fullscreenTracker.onFullscreen(videoUrl, isFullscreen)) return
        if (isFullscreen) {
            handler.onEnterFullscreenVideo(context)
        } else {
            handler.onExitFullscreenVideo(context)
        }
    }
    
    /**
     * Starts periodic position updates for a player.
     */
    private fun startPositionUpdates(videoUrl: String, player: ExoPlayer) {
        // Only one polling job runs per URL. Both onIsPlayingChanged and STATE_READY start one,
        // and the older job is replaced.
        positionJobs[videoUrl]?.cancel()
        positionJobs[videoUrl] = scope.launch {
            // The loop exits as soon as the player stops, so a job started at STATE_READY while
            // paused ends at once. At 100 ms this gives about 10 position updates per second.
            while (player.isPlaying) {
                updateVideoState(videoUrl) { currentState ->
                    currentState.copy(
                        controlsState = currentState.controlsState.copy(
                            currentPosition = player.currentPosition
                        )
                    )
                }
                delay(POSITION_UPDATE_INTERVAL_MS)
            }
        }
    }
    
    /**
     * Tracks position and playing state for a video across composition re-creations.
     * Called when players are paused or released, not on every position update.
     */
    private fun trackInfo(url: String, position: Long, isPlaying: Boolean) {
        // A zero position never overwrites a saved one. For example, with 42000 ms saved,
        // releasing a player still at 0 keeps 42000, and the next player seeks there.
        if (position > 0) {
            positionInfos[url] = position to isPlaying
        }
    }
    
    /**
     * Updates the state for a specific video.
     */
    internal fun updateVideoState(
        videoUrl: String,
        transform: (ArticleVideoPlayerState) -> ArticleVideoPlayerState
    ) {
        _states.update { currentMap ->
            val currentState = currentMap[videoUrl] ?: ArticleVideoPlayerState()
            // A new map is built each time, so the StateFlow sees a different value and emits it.
            currentMap + (videoUrl to transform(currentState))
        }
    }
    
    /**
     * Destroys all player instances and cleans up resources.
     */
    override fun destroy() {
        // Notify orientation handler if any video was still in fullscreen mode.
        fullscreenTracker.fullscreenUrl?.let { notifyOrientation(it, isFullscreen = false) }
        
        // Cancel all playback jobs
        positionJobs.values.forEach { it.cancel() }
        positionJobs.clear()
        
        // Track playback states before releasing players
        _players.value.forEach { (url, player) ->
            trackInfo(url, player.currentPosition, player.isPlaying)
            // Position and playing state are read just before release.
            player.release()
        }
        
        // Clear state
        _players.update { emptyMap() }
        _states.update { emptyMap() }
        // positionInfos is not cleared here, so players created after destroy() still restore
        // their saved positions.
        paused.clear()
        // Clearing failed lets videos that errored be tried again after destroy().
        failed.clear()
    }

    /**
     * Handles a type-safe video event.
     */
    fun handleEvent(event: ArticleScreenEvent.VideoEvent) {
        // Events with a blank URL are ignored for every event type.
        val videoUrl = event.url.takeIf { it.isNotBlank() }
            ?: return
        
        when (event) {
            is ArticleScreenEvent.VideoEvent.Initialized -> {
                // Skip players for videos that failed in this session
                if (videoUrl in failed) return
                // One player per URL, so a repeated Initialized does not create a second player.
                if (_players.value[videoUrl] != null) return
                val player = createExoPlayer(videoUrl)
                // Players are added and removed with update, so other entries are never lost.
                _players.update { it + (videoUrl to player) }
                
                // Initialize state
                updateVideoState(videoUrl) { it }
            }
            is ArticleScreenEvent.VideoEvent.PlayPause -> {
                val player = _players.value[videoUrl] ?: return
                if (player.isPlaying) {
                    player.pause()
                } else {
                    player.play()
                }
            }
            is ArticleScreenEvent.VideoEvent.Seek -> {
                val player = _players.value[videoUrl] ?: return
                // Position is written to the state at once, so the UI does not wait for the next
                // poll, which only runs while playing.
                player.seekTo(event.position)
                
                updateVideoState(videoUrl) { currentState ->
                    currentState.copy(
                        controlsState = currentState.controlsState.copy(
                            currentPosition = event.position
                        )
                    )
                }
            }
            is ArticleScreenEvent.VideoEvent.ToggleMute -> {
                val player = _players.value[videoUrl] ?: return
                // true means the video is currently audible and is about to be muted. Unmuting
                // always sets volume 1f, not any earlier level.
                val newMuteState = player.volume > 0f
                player.volume = if (newMuteState) 0f else 1f
                
                updateVideoState(videoUrl) { currentState ->
                    currentState.copy(
                        controlsState = currentState.controlsState.copy(
                            isMuted = newMuteState
                        )
                    )
                }
            }
            is ArticleScreenEvent.VideoEvent.ToggleFullscreen -> {
                updateVideoState(videoUrl) { currentState ->
                    val newFullscreenState = !currentState.controlsState.isFullscreen
                    // This runs inside the state update, so the orientation handler sees the same
                    // new fullscreen value that is stored. The handler is only called when the
                    // tracker reports a change of direction.
                    notifyOrientation(videoUrl, newFullscreenState)
                    currentState.copy(
                        controlsState = currentState.controlsState.copy(
                            isFullscreen = newFullscreenState,
                            showControls = true
                        )
                    )
                }
            }
            is ArticleScreenEvent.VideoEvent.ControlsVisibilityChanged -> {
                updateVideoState(videoUrl) { currentState ->
                    currentState.copy(
                        controlsState = currentState.controlsState.copy(
                            showControls = event.visible
                        )
                    )
                }
            }
            is ArticleScreenEvent.VideoEvent.FullscreenDismissed -> {
                // Sent with false whatever the current state. The tracker decides whether the
                // handler is actually told to exit.
                notifyOrientation(videoUrl, isFullscreen = false)
                updateVideoState(videoUrl) { currentState ->
                    currentState.copy(
                        controlsState = currentState.controlsState.copy(
                            isFullscreen = false,
                            showControls = true
                        )
                    )
                }
            }
            is ArticleScreenEvent.VideoEvent.Disposed -> {
                // Store playback info so it survives composition destruction
                _players.value[videoUrl]?.let { player ->
                    trackInfo(videoUrl, player.currentPosition, player.isPlaying)
                    player.release()
                }
                _players.update { it - videoUrl }
                
                // If this video errored, block re-creation for the rest of this manager's life.
                // Otherwise drop its state so a re-created composable starts fresh.
                if (_states.value[videoUrl]?.videoState == ArticleVideoState.Error) {
                    failed.add(videoUrl)
                } else {
                    // Dropping the state means a re-created composable starts from Loading. The
                    // saved position still comes from positionInfos.
                    _states.update { it - videoUrl }
                }
            }
        }
    }
    
    // --- ArticleMediaManager implementation ---

    override val isPlaying: Boolean
        get() = players.value.any { it.value.isPlaying }

    override fun pause() {
        // The set is rebuilt on each pause, so resume() restarts only the players this last pause
        // stopped. Videos the user had paused stay paused.
        paused.clear()
        _players.value.forEach { (url, player) ->
            if (player.isPlaying) {
                // true is stored so that a player re-created after this pause restores
                // playWhenReady and keeps playing.
                trackInfo(url, player.currentPosition, true)
                player.pause()
                paused.add(url)
            }
        }
    }

    override fun resume() {
        paused.forEach { url ->
            _players.value[url]?.play()
        }
        // Clearing makes a second resume() without a pause in between do nothing.
        paused.clear()
    }
}
