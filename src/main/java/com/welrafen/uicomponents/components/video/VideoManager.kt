package com.welrafen.uicomponents.components.video

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.welrafen.uicomponents.components.video.videotracking.VideoAnalyticsProvider
import com.welrafen.uicomponents.components.video.videotracking.VideoPlayerAnalyticsEvent
import com.welrafen.uicomponents.utils.NetworkStateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The products are computed as Int before toLong, which is exact because the larger one,
 * 419,430,400, is below Int.MAX_VALUE (2,147,483,647). 40 MB is 41,943,040 bytes.
 */
private const val MAX_FILE_SIZE = (1024 * 1024 * 40).toLong() // max size cap
private const val MAX_CACHE_SIZE = (1024 * 1024 * 400).toLong() // cache size 400MB

object VideoManager : NetworkStateManager.NetworkManagerCallback {

    private var activePlayer: ExoPlayer? = null
    var mActiveVideoUrl: String? = null
    private var autoIncrementVideoCardIndex: Int = 0
    private var videoProgressTrackerJob: Job? = null
    var currentProgress: Double = 0.0
    private var videoLoopCallback: ((Int)-> Unit)? = null

    /**
     * @param{analyticsProvider = VideoAnalyticsProvider} Instance of VideoAnalyticsProvider
     * contains methods that allow us to record video events such as play, pause, end etc.
     * */
    var analyticsProvider: VideoAnalyticsProvider? = null

    /**
     * @param{isUnMuted = Boolean} A boolean flag to know whether the user has muted the video or not.
     * */
    private var isUnMuted: Boolean = false

    /**
     * @param{isCachedItemVideo = Boolean} A boolean flag to know whether the cached video is playing or not.
     * */
    var isCachedItemVideo: Boolean = false


    /**
     * @param{isNetworkLost = Boolean} A boolean flag to know whether the network has lost connection or not.
     * */
    private var isNetworkLost: Boolean = false

    private var networkStateManager: NetworkStateManager? = null

    private val _playerLifecycleState = MutableStateFlow(VideoState.NONE)
    val playerLifecycleState: StateFlow<VideoState> get() = _playerLifecycleState

    const val MAX_LOOP_COUNT = 5

    /**
     * @param{isWatchAgainVisible = Boolean} A boolean flag to know whether the watch again option is visible or not.
     * */
    var isWatchAgainVisible: Boolean = false

    /**
     * @param{isVideoFeedEnabled = Boolean} A boolean flag to know whether the app is using a video feed or not.
     * */
    var isVideoFeedEnabled: Boolean = false

    var isScrollingUp = false


    @UnstableApi
    fun createCacheDataSourceFactory(context: Context): CacheDataSourceFactory =
        CacheDataSourceFactory(context.applicationContext, MAX_FILE_SIZE, MAX_CACHE_SIZE)

    fun setPlayerLifecycleState(playerLifecycleState: VideoState) {
        _playerLifecycleState.value = playerLifecycleState
    }

    /**
     * @param{player = ExoPlayer} ExoPlayer instance from the Composable reference.
     * @param{videoUrl = String} String type of parameter containing the video URL.
     * Keeps an active instance of a playing video based on the video URL.
     * Every video has a unique URL as key , hence using this as indentifier for each player instance.
     *
     * This method also handles the pause of any active player instance and its states depending on which video is being played now.
     * */
    fun setActivePlayer(player: ExoPlayer, videoUrl: String?) {

        // Two null URLs also count as equal here, unlike isThisSameasActiveVideo. For the same
        // video, only the player reference is swapped, so progress is kept, and the tracker is
        // restarted only if none is running.
        if (mActiveVideoUrl == videoUrl) {
            activePlayer = player
            if (null == videoProgressTrackerJob) {
                setVideoTrackerJob()
            }
            return
        }

        // Reset the Progress Bar Indicator
        currentProgress = 0.0
        // The old job is cancelled but not nulled, because setVideoTrackerJob below overwrites the
        // reference.
        videoProgressTrackerJob?.cancel()

        // Now Check and pauses any active Player based on the videoUrl before updating the player
        activePlayer?.pause()
        // The outgoing player is rewound to the first looped item, and then to position 0 within
        // it, so it restarts from the beginning if shown again.
        activePlayer?.seekToDefaultPosition(0)
        activePlayer?.seekTo(0)

        // Lets track the Session end of this video and reset
        analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_END)

        // Lets cache this active player and its videoURL and reset the active player
        activePlayer = player
        mActiveVideoUrl = videoUrl
        setVideoTrackerJob()

    }

    // The active player is never released here. Only resetAllPlayers or releaseActivePlayer
    // release it.
    fun releaseInactivePlayer(player: ExoPlayer) {
        if (player != activePlayer)
            player.release()
    }

    // activePlayer and mActiveVideoUrl stay set after release. Only resetAllPlayers clears them.
    fun releaseActivePlayer() {
        activePlayer?.release()
        videoProgressTrackerJob?.cancel()
        videoProgressTrackerJob = null
        networkStateManager?.stopMonitoring()
        networkStateManager = null
    }

    /**
     * Initializes network monitoring.
     * If network monitoring is already active, restarts it.
     *
     * @param context The activity context.
     */
     fun initNetworkMonitoring(context: Context) {
         // The previous monitor is stopped first, so only one monitor reports to this object at a
         // time.
         networkStateManager?.stopMonitoring()
        val networkManager = NetworkStateManager(context, this@VideoManager)
        networkManager.startMonitoring()
        networkStateManager = networkManager
    }

    fun stopNetworkMonitoring() {
        networkStateManager?.stopMonitoring()
        networkStateManager = null
    }

    fun hasNetworkMonitoring(): Boolean = networkStateManager != null

    /**
     * A public method that explicitly Pauses any active players
     * */
    fun pauseActivePlayer() {
        activePlayer?.pause()
        analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.PAUSE)
        cancelVideoTrackingJob()
    }

    /**
     * Toggles mute button.
     *
     * This will flip the mute flag on this player.
     * */
    fun toggleMute() {
        // isUnMuted starts false, so playback starts muted until the first toggle.
        isUnMuted = !isUnMuted
    }

    fun isMuted(): Boolean {
        return !isUnMuted
    }

    /**
     * Resets all active players and its references.
     * Release their resources and cleanup. Like releasing them from memory.
     * */
    fun resetAllPlayers(context: Context) {
        // Cache release failures are swallowed so the player cleanup below still runs.
        try {
            CacheManager.release(context)
        } catch (_: Exception) {
        }

        activePlayer?.pause()
        activePlayer?.release()
        activePlayer = null
        mActiveVideoUrl = null
        analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_END)
        cancelVideoTrackingJob()
    }

    private fun setVideoTrackerJob() {
        // This loops until cancelled. ExoPlayer is read on Main because the player must be
        // accessed from its application thread. Position is stored in seconds, so 2,500 ms gives
        // 2.5.
        videoProgressTrackerJob = GlobalScope.launch(Dispatchers.IO) {
            // Poll the active player's position every 500 ms on the main thread
            while (true) {
                launch(Dispatchers.Main) {
                    currentProgress = activePlayer?.let {
                        it.currentPosition.toDouble() / 1000
                    } ?: 0.0
                }
                delay(500)
            }
        }
    }

    private fun cancelVideoTrackingJob() {
        videoProgressTrackerJob?.cancel()
        videoProgressTrackerJob = null
        // Progress reads 0.0 while no tracker runs.
        currentProgress = 0.0
    }

    /**
     * Used internally by the app to determine whether the video that is currently being
     * loaded is already active and playing or not.
     *
     * @return{Boolean} returns the status of true or false
     * */
    fun isThisVideoAlreadyPlaying(videoUrl: String?): Boolean {
        return isThisSameasActiveVideo(videoUrl)
                && activePlayer?.isPlaying == true
    }

    /**
     * Used internally by the app to determine whether the video requested
     * is same as the video currently playing. If yes, we disregard playing.
     *
     * @return{Boolean} returns the status of true or false
     * */
    fun isThisSameasActiveVideo(videoUrl: String?): Boolean {
        // This is false whenever no URL is active, even if videoUrl is null.
        return mActiveVideoUrl?.equals(videoUrl) == true
    }

    fun setVideoWithLoopCount(exoplayer: ExoPlayer?, videoUrl: String) {
        // to set videos for looping create MediaItems
        val mediaItems: MutableList<MediaItem> = mutableListOf()
        val mediaItem = MediaItem.fromUri(videoUrl)
        // The same item is queued 5 times, so the video plays back to back up to MAX_LOOP_COUNT
        // times and then ends. resetPosition=true starts at the first item.
        for (i in 0 until MAX_LOOP_COUNT) {
            mediaItems.add(mediaItem)
        }

        // setting player instance with the specified videos and loop them
        exoplayer?.setMediaItems(mediaItems, true)
        exoplayer?.prepare()
    }

    // Handle network lost scenario
    override fun onNetworkLost() {
        isNetworkLost = true
    }

    // Handle network available scenario
    override fun onNetworkAvailable() {
        // Recreation is requested only after a recorded loss, so an initial availability callback
        // does nothing.
        if (isNetworkLost) {
            // Handle network available scenario
            setPlayerLifecycleState(VideoState.RECREATE_MEDIA_PLAYER)
            isNetworkLost = false
        }
    }

    /**
     * Used internally by the app to determine the index of the video
     * Used in videoFeed scenario.
     *
     * @return{Integer} returns the latest index of the video which is getting created
     *
     * Whenever new VideoCard is getting instantiated, this index is getting incremented
     * and returned in a getter
     * */
    fun getIncrementedVideoCardIndex(): Int {
        // Post-increment returns 0 for the first card, then 1, 2, and so on.
        return autoIncrementVideoCardIndex++
    }

    fun resetVideoCardIndex() {
        autoIncrementVideoCardIndex = 0
    }
}
