/*
 * Shows one feed video card in a RecyclerView: it binds the text fields, owns a lazily built
 * ExoPlayer, and coordinates playback with the shared VideoManager. setData and setVideoSource
 * only record the URL and publish CHECK_MEDIA_PLAYER_VISIBILITY. The player itself is built on the
 * first successful play call, through ensurePlayerCreated. A coroutine collecting
 * VideoManager.playerLifecycleState drives recreation, resumption and teardown from outside.
 * playerListener turns player callbacks into analytics session events, the watch-again button and
 * a 250 ms progress loop. mVideoUrl is the shared marker: setData skips work while it matches, and
 * onParentPaused clears it so the next bind starts fresh.
 */
package com.raltelor.android.landingfeed.views

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.homescreen.util.DateUtils
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.util.Util
import com.raltelor.android.video.VideoProgressFormatter
import com.raltelor.android.video.videotracking.VideoAnalyticsProvider
import com.welrafen.wbmdcommons.customviews.CustomFontTextView
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.uicomponents.components.video.VideoManager
import com.welrafen.uicomponents.components.video.VideoState
import com.welrafen.uicomponents.components.video.videotracking.VideoPlayerAnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class FeedItemVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var title: CustomFontTextView = itemView.findViewById(R.id.feed_title)
    private var muteUnmuteButton: ImageView = itemView.findViewById(R.id.iv_mute_unmute)
    private val authorsAndDisclosures: View = itemView.findViewById(R.id.tv_auth_disclosure)
    private var publicationLabel: CustomFontTextView = itemView.findViewById(R.id.feed_publication)
    private var videoSectionLabel: CustomFontTextView = itemView.findViewById(R.id.tv_video_section)
    private var dateView: CustomFontTextView = itemView.findViewById(R.id.tv_publish_date)
    private val playerView: PlayerView = itemView.findViewById(R.id.video_player_view)
    private val watchAgainButton: Button = itemView.findViewById(R.id.btn_watch_again)
    private val countdownText: CustomFontTextView = itemView.findViewById(R.id.tv_video_countdown)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_video_progress)
    /**
     * Stays null until ensurePlayerCreated succeeds, and releasePlayer sets it back to null, so
     * every use goes through a safe call.
     */
    internal var exoPlayer: ExoPlayer? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    private var audioManager: AudioManager
    /**
     * URL currently bound to this holder. setData and setVideoSource compare against it, and null
     * forces the next setData to rebind even for the same URL.
     */
    var mVideoUrl: String? = null
    private var mCardIndex = 0
    var analyticsProvider: VideoAnalyticsProvider? = null
    internal var videoItem: FeedDataItem? = null
    /**
     * Counts automatic media item transitions. onVideoLoopIteration reports a replay only while it
     * is below 5, and it is reset to 0 on a reset play, on watch-again and on parent pause.
     */
    private var currentLoopIteration = 0
    /**
     * Snapshot of the podcast mini-player flag taken when an analytics session starts; the audio
     * focus listener reads it.
     */
    private var wasPodcastMiniPlayerEnabled = false
    /**
     * Collector of VideoManager.playerLifecycleState. It is restarted by every setData that passes
     * the URL check.
     */
    private var collectJob: Job? = null
    /**
     * Main-thread loop that refreshes the countdown and progress bar. It is running only while the
     * video is playing.
     */
    private var progressJob: Job? = null

    /**
     * Pauses the podcast service only when its mini player is enabled and a track is playing.
     * setPackage keeps the intent inside this app's own package.
     */
    private fun pausePodcastPlayer() {
        if (MediaPlayerService.minimizePlayerEnabled && MediaPlayerService.isTrackPlaying.value == true) {
            val intent = Intent("com.raltelor.android.mediaplayerservice.ACTION_PAUSE")
            intent.setPackage(itemView.context.packageName)
            itemView.context.startService(intent)
        }
    }

    /**
     * On a permanent loss the video normally pauses. If the mini player was enabled when the
     * session started but has since been disabled, that one loss is swallowed and the flag is
     * cleared. On gain the podcast is paused, and transient losses are ignored.
     */
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (wasPodcastMiniPlayerEnabled && !MediaPlayerService.minimizePlayerEnabled){
                    wasPodcastMiniPlayerEnabled = false
                    return@OnAudioFocusChangeListener
                }
                pause()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                pausePodcastPlayer()
            }
        }
    }

    init {
        audioManager = itemView.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The spinner always shows while buffering. The built-in controller is off because mute
        // and watch-again are custom views.
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
        playerView.setUseController(false)

        // Mute state is global in VideoManager, so it is toggled there first and then read back to
        // update this card.
        muteUnmuteButton.setOnClickListener {
            VideoManager.toggleMute()
            setMute(VideoManager.isMuted())
        }

        watchAgainButton.setOnClickListener {
            // Jumps to the start of the first window. play(true, true) then seeks to 0 again,
            // resets the loop count and flags the session as a watch-again.
            exoPlayer?.seekToDefaultPosition(0)
            play(true, true)
        }

        authorsAndDisclosures.setOnClickListener {
            // Nothing happens until an item with a URL has been bound. The analytics call falls
            // back to an empty asset id, and the sheet is shown only when the context is a
            // FragmentActivity.
            val videoItemForSheet = videoItem ?: return@setOnClickListener
            val raltelorOmnitureHelper = RaltelorOmnitureHelper()
            raltelorOmnitureHelper.sendActionCall(
                "vr-video",
                "author-tap",
                "news and perspectives",
                hashMapOf("wapp.asset" to (analyticsProvider?.getAssetId() ?: ""))
            )
            (itemView.context as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
                val bottomSheetDialog = AuthorsDisclosuresBottomSheetDialog.newInstance(videoItemForSheet)
                bottomSheetDialog.show(fragmentManager, "AuthorsDisclosuresBottomSheetDialog")
            }
        }
    }


    fun setData(data: FeedDataItem?, paginationIndex: Int) {
        // Rebinding the same URL, for example when a card scrolls back into view, leaves the
        // player, analytics and collector untouched. If both URLs are null, the call also returns
        // here.
        if (mVideoUrl == data?.videoUrl) return
        // The collector restarts before data is checked, so a null item still gets a fresh
        // collector.
        collectPlayerLifecycleStateFlow()
        data?.let {
            val videoUrl = data.videoUrl
            // The analytics provider is replaced even when the item has no URL. layoutPosition
            // serves as the card index.
            analyticsProvider = VideoAnalyticsProvider(
                data,
                cardIndex = layoutPosition,
                feedPaginationIndex = paginationIndex
            ).apply {
                initMediaTracker()
            }
            // videoItem and the URL change only for a non-null URL, so a card without video keeps
            // the previous videoItem.
            videoUrl?.let {
                videoItem = data
                setVideoSource(videoUrl)
                mVideoUrl = videoUrl
            }
            applyText(title, data.title)
            applyText(publicationLabel, data.publicationName)
            applyText(videoSectionLabel, data.videoSection)
            applyText(dateView, DateUtils.getDateWithMonth(data.publishDate))
            updateAuthDisclosureVisibility(data)
        }
    }

    private fun collectPlayerLifecycleStateFlow() {
        collectJob?.cancel()
        // The collector starts on IO, but each branch switches to Main because it touches the
        // player and views. collectLatest drops the handling of an older state once a newer one
        // arrives.
        collectJob = CoroutineScope(Dispatchers.IO).launch {
            VideoManager.playerLifecycleState.collectLatest { state ->
                when (state) {
                    VideoState.RECREATE_MEDIA_PLAYER -> {
                        withContext(Dispatchers.Main) {
                            // A null player gives null, not false, so recreation happens only for
                            // an existing player that is stopped while the device is online.
                            if (exoPlayer?.isPlaying == false && Util.isOnline(itemView.context)) {
                                recreateMediaPlayer()
                            }
                        }
                    }
                    VideoState.RESUME -> {
                        withContext(Dispatchers.Main) {
                            videoItem?.videoUrl?.let {
                                // mVideoUrl is assigned before setVideoSource, so its URL
                                // comparison matches and the player is never released here. Only
                                // the visibility check is re-published.
                                mVideoUrl = it
                                setVideoSource(it)
                            }
                        }
                    }

                    VideoState.PAUSE -> {
                        withContext(Dispatchers.Main) {
                            onParentPaused()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Full teardown when the host pauses. It closes any open session, drops focus, releases this
     * player and all players in VideoManager, and clears the progress UI. Clearing mVideoUrl lets
     * the next setData with the same URL rebind.
     */
    internal fun onParentPaused() {
        analyticsProvider?.let { provider ->
            if (provider.sessionStarted) {
                provider.trackPlayerEvent(VideoPlayerAnalyticsEvent.PAUSE)
                provider.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_END)
                provider.sessionStarted = false
            }
        }
        abandonAudioFocus()
        exoPlayer?.playWhenReady = false
        releasePlayer()
        VideoManager.resetAllPlayers(RaltelorApplication.get())
        // Stop progress tracking
        stopProgressTracking(resetUi = true)
        currentLoopIteration = 0
        mVideoUrl = null
    }

    internal fun recreateMediaPlayer() {
        // The player is released now and rebuilt lazily by the next play, after VideoManager
        // re-checks visibility.
        releasePlayer()
        VideoManager.setPlayerLifecycleState(VideoState.CHECK_MEDIA_PLAYER_VISIBILITY)
    }

    fun applyText(textView: TextView, text: String?) {
        // Null, empty or whitespace-only text hides the view instead of showing a blank line.
        val value = text?.takeIf { it.isNotBlank() }
        if (value == null) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = value
        }
    }

    private fun updateAuthDisclosureVisibility(data: FeedDataItem) {
        val isVideo = data.mobileAppCardType?.equals("video", ignoreCase = true) == true
        val isCommentary = data.contentType?.equals("commentary", ignoreCase = true) == true
        // The comparison is case-insensitive and nulls count as false. A card with type "VIDEO"
        // and content "Commentary" shows the link; a "video"/"news" card with isAi null hides it.
        val showAuthorsAndDisclosures = (isVideo && isCommentary) || data.isAi == true
        authorsAndDisclosures.visibility = if (showAuthorsAndDisclosures) View.VISIBLE else View.GONE
    }

    companion object {
        private const val TAG = "FeedItemVideoViewHolder"
        fun create(parent: ViewGroup): FeedItemVideoViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_video_card, parent, false)
            return FeedItemVideoViewHolder(view)
        }
    }

    fun setVideoSource(videoUrl: String) {
        // An existing player is kept when the URL is unchanged. No player is built here; that
        // waits for play.
        if (exoPlayer != null) {
            // Only release if the URL is actually different
            if (mVideoUrl != videoUrl) {
                releasePlayer()
            }
        }
        mVideoUrl = videoUrl
        VideoManager.setPlayerLifecycleState(VideoState.CHECK_MEDIA_PLAYER_VISIBILITY)
    }

    private fun ensurePlayerCreated(): Boolean {
        // Without a URL no player can be built, so play does nothing.
        val videoUrl = mVideoUrl ?: return false

        if (exoPlayer != null) {
            // An existing player is reused as is, so its position and listener are kept.
            return true
        }
        return try {
            exoPlayer = ExoPlayer.Builder(itemView.context)
                .setMediaSourceFactory(
                    DefaultMediaSourceFactory(
                        VideoManager.createCacheDataSourceFactory(
                            itemView.context
                        )
                    )
                )
                .build()
                .apply {
                    addListener(playerListener)
                }
            // Repeat mode is off, so replays are counted through automatic media item transitions
            // in playerListener.
            exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
            playerView.player = exoPlayer
            // VideoManager loads the media into the new player. Mute is applied right away so the
            // first frame plays at the shared volume.
            VideoManager.setVideoWithLoopCount(exoPlayer, videoUrl)
            setMute(VideoManager.isMuted())
            true
        } catch (e: Exception) {
            //Handling media source exception
            exoPlayer?.release()
            exoPlayer = null
            playerView.player = null
            false
        }
    }

    private fun releasePlayer() {
        // The listener is removed first so that no further callbacks reach this holder from the
        // released instance.
        exoPlayer?.removeListener(playerListener)
        exoPlayer?.release()
        exoPlayer = null
        playerView.player = null
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // The first switch to playing in a session sends SESSION_START and snapshots the
            // mini-player flag. Every switch to playing sends PLAY and restarts the progress loop.
            if (isPlaying) {
                analyticsProvider?.let { provider ->
                    if (!provider.sessionStarted) {
                        provider.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_START)
                        provider.sessionStarted = true
                        wasPodcastMiniPlayerEnabled = MediaPlayerService.minimizePlayerEnabled
                    }
                }
                analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.PLAY)
                // Start progress tracking whenever video is playing
                startProgressTracking()
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                watchAgainButton.visibility = View.VISIBLE
                // sessionStarted is cleared before pause(), so pause sends no PAUSE event here.
                // The only end event is the SESSION_END sent after the progress UI is reset.
                analyticsProvider?.sessionStarted = false
                VideoManager.isWatchAgainVisible = true
                pause()
                stopProgressTracking(resetUi = true)
                analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_END)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // After an error the player is dropped and the visibility check is re-published, so
            // the next play builds a new player.
            releasePlayer()
            stopProgressTracking(resetUi = true)
            VideoManager.setPlayerLifecycleState(VideoState.CHECK_MEDIA_PLAYER_VISIBILITY)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // AUTO means playback moved to the next item on its own. The running session is
            // closed, the iteration is counted, and a replay session may open.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                analyticsProvider?.let {
                    if (it.sessionStarted) {
                        it.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_END)
                        it.sessionStarted = false
                    }
                }
                currentLoopIteration++
                onVideoLoopIteration()
            }
        }
    }

    fun play(reset: Boolean, isWatchAgain: Boolean = false) {
        // Audio focus is requested on every call. If it is denied, or the player cannot be built,
        // nothing plays and no player is left half set up.
        VideoManager.isWatchAgainVisible = false
        val hasAudioFocus = requestAudioFocus()
        if (hasAudioFocus && ensurePlayerCreated()) {
            exoPlayer?.let { player ->
                if (reset) {
                    resetPosition()
                    currentLoopIteration = 0
                }
                // Playback is only restarted when the player is idle or VideoManager holds a
                // different active URL. For example, play(false) on a card that is already the
                // active, playing video changes nothing.
                if (!player.playWhenReady || !VideoManager.isThisSameasActiveVideo(mVideoUrl)) {
                    VideoManager.setActivePlayer(player, mVideoUrl)
                    if (watchAgainButton.visibility == View.VISIBLE) {
                        // A visible watch-again button means the clip had ended, so playback
                        // restarts from the beginning.
                        exoPlayer?.seekToDefaultPosition(0)
                        currentLoopIteration = 0
                    }
                    setMute(VideoManager.isMuted())
                    player.playWhenReady = true
                    VideoManager.analyticsProvider = analyticsProvider
                    analyticsProvider?.isWatchAgain = isWatchAgain
                    watchAgainButton.visibility = View.GONE
                }
            }
        }
    }

    fun pause() {
        // The player and its position are kept. PAUSE is sent only while a session is open, and
        // the countdown keeps its last values on screen.
        abandonAudioFocus()
        exoPlayer?.playWhenReady = false
        analyticsProvider?.let { provider ->
            if (provider.sessionStarted) {
                provider.trackPlayerEvent(VideoPlayerAnalyticsEvent.PAUSE)
            }
        }
        // Stop progress tracking but keep countdown visible for paused state
        stopProgressTracking(resetUi = false)
    }

    fun setMute(mute: Boolean) {
        // Volume is 0 or 1. The icon is updated even when no player exists yet, so the button
        // matches the global state.
        exoPlayer?.setVolume(if (mute) 0f else 1f)
        muteUnmuteButton.setImageResource(
            if (mute)
                R.drawable.ic_muted
            else
                R.drawable.ic_unmuted
        )
    }

    fun release(cancelViewHolderScope: Boolean = false) {
        // The collector keeps running unless cancelViewHolderScope is true, so the holder still
        // reacts to lifecycle states after a plain release.
        analyticsProvider?.let { provider ->
            if (provider.sessionStarted) {
                provider.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_END)
                provider.sessionStarted = false
            }
        }
        abandonAudioFocus()
        stopProgressTracking(resetUi = true)
        releasePlayer()
        if (cancelViewHolderScope) collectJob?.cancel()
    }

    fun resetPosition() {
        // Seeks within the current media item only, unlike the seekToDefaultPosition(0) calls.
        exoPlayer?.seekTo(0)
    }

    /**
     * Requests audio focus before playback so other audio (e.g. podcast mini player) is paused.
     * The listener receives AUDIOFOCUS_LOSS when another app takes focus; we then pause the video.
     * Returns true if the video may proceed with playback, false if focus was not granted.
     */
    private fun requestAudioFocus(): Boolean {
        // Any previous request is abandoned first, so the holder keeps at most one request and one
        // listener registration.
        abandonAudioFocus()
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()
        audioFocusRequest = focusRequest
        // Only GRANTED counts. A delayed or failed result returns false and blocks playback.
        return audioFocusRequest?.let { audioManager.requestAudioFocus(it) } == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Abandons audio focus to allow other apps to play audio.
     * Should be called when playback stops or is paused to maintain proper audio management.
     */
    private fun abandonAudioFocus() {
        // Dropping the stored request makes repeated calls harmless.
        audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        audioFocusRequest = null
    }

    private fun onVideoLoopIteration() {
        // The clip is reported as completed and a new replay session opens while the count is
        // under 5 and the player is still playing. After the fifth automatic transition the count
        // is 5, so the session closed in onMediaItemTransition stays closed.
        if (currentLoopIteration < 5) {
            if (exoPlayer?.isPlaying == true) {
                analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.COMPLETED)
                analyticsProvider?.isReplayed = true
                analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_START)
                analyticsProvider?.trackPlayerEvent(VideoPlayerAnalyticsEvent.PLAY)
                analyticsProvider?.sessionStarted = true
            }
        }
    }

    private fun startProgressTracking() {
        progressJob?.cancel()
        // The loop runs on Main every 250 ms until cancelled. It reads exoPlayer on each tick, so
        // a released player hides the UI on the next pass.
        progressJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                val player = exoPlayer
                val duration = player?.duration ?: C.TIME_UNSET
                val position = player?.currentPosition ?: 0L
                // hasValidDuration guards against unknown durations such as C.TIME_UNSET before
                // remaining time and progress are computed.
                if (player != null && VideoProgressFormatter.hasValidDuration(duration)) {
                    countdownText.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                    countdownText.text = VideoProgressFormatter.formatRemaining(position, duration)
                    progressBar.progress = VideoProgressFormatter.progress(position, duration, progressBar.max)
                } else {
                    countdownText.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
                delay(250)
            }
        }
    }

    private fun stopProgressTracking(resetUi: Boolean) {
        progressJob?.cancel()
        progressJob = null
        // resetUi true clears and hides the countdown. False freezes it at its last values for the
        // paused state.
        if (resetUi) {
            progressBar.progress = 0
            countdownText.text = ""
            countdownText.visibility = View.GONE
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Ends an open session exactly once. Calling it again, or when no session is open, sends
     * nothing.
     */
    fun trackSessionEnd() {
        analyticsProvider?.let {
            if (it.sessionStarted) {
                it.trackPlayerEvent(VideoPlayerAnalyticsEvent.SESSION_END)
                it.sessionStarted = false
            }
        }
    }
}
