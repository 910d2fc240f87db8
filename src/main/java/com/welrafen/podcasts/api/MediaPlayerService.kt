/*
 * Plays podcast audio through a single MediaPlayer inside a foreground service, and mirrors its
 * state to a media session, a media-style notification, companion LiveData and in-app broadcasts.
 * A new episode arrives as a Broadcast_PLAY_NEW_AUDIO intent: playNewAudio resets the player, sets
 * the URL and prepares it asynchronously. onPrepared then records the loaded episode, seeks to its
 * stored timeElapsed and starts playback, and a repeating timer posts progress and the 25/50/75
 * percent milestones. Pause, stop, seek and completion write the position to the episodes
 * repository on an IO coroutine scope. Completion looks up the next older episode and sends it
 * back to this same receiver. onStartCommand must run first, because it creates the player,
 * session and repository that the other paths dereference.
 */
package com.welrafen.podcasts.api

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.media.app.NotificationCompat.MediaStyle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.media_analytics.AudioAnalyticsProvider
import com.welrafen.podcasts.media_analytics.MediaPlayerAnalyticsEvent
import com.welrafen.podcasts.modelpojo.ContentMetaData
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.ui.player.PodcastPlayActivity
import com.welrafen.podcasts.util.CountDownTimerExt
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil

import java.io.FileNotFoundException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A constant representing an undetermined speed value.
 */
const val UNDETERMINED_SPEED = -1f


/**
 * Implements the MediaPlayer listener interfaces and the audio focus listener so that the one
 * player's callbacks and focus changes all arrive on this instance. initMediaPlayer and
 * requestAudioFocus register it for them.
 */
class MediaPlayerService : Service(),
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener,
    AudioManager.OnAudioFocusChangeListener {
    /**
     * Set by requestAudioFocus. removeAudioFocus dereferences it with !!, while the volume
     * observer skips its work while it is still null.
     */
    private var audioManager: AudioManager? = null
    /**
     * Created once by initMediaPlayer and afterwards only reset and reused. Most control methods
     * use !!, so it must exist before playback, seek or a new-audio broadcast is handled.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True from onPrepared until playNewAudio sets a new data source. playMedia and pauseMedia
     * return early while it is false, and playbackSpeed reports -1 in that case.
     */
    private var mediaPrepared = false
    /**
     * A non-null value marks that the media components have already been set up.
     * ensureMediaComponentsInitialized and initMediaSession both use it as their guard, so the
     * setup runs at most once.
     */
    private var mediaSessionManager: MediaSessionManager? = null
    /**
     * Created in initMediaSession. buildNotification and updateMetaData dereference it with !!, so
     * both throw until onStartCommand has run.
     */
    private var mediaSession: MediaSessionCompat? = null
    private var transportControls: MediaControllerCompat.TransportControls? = null
    /**
     * The artwork URL, the title and the subtitle are copied from the episode in
     * updatePodcastMetaData and read each time the notification and the session metadata are
     * rebuilt.
     */
    private var podcastImageLink: String? = null
    private var podcastTitle: String? = null //Hold the Podcast Title Name
    private var podcastSubtitle: String? = null //Hold the Podcast subtitle Name
    /**
     * Filled asynchronously by the Glide listener, or with the placeholder drawable if loading
     * fails. Until then it holds whatever was set before, which is null for the first episode.
     */
    private var podcastBitmap: Bitmap? = null //Hold the Podcast artwork
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * The content intent that opens the player screen. It is replaced only while playingPodcast is
     * non-null.
     */
    private var openPlayingPodcastFragment: PendingIntent? = null

    //Used to pause/resume MediaPlayer
    private var seekPosition = 0
    /**
     * The URL last passed to setDataSource. A new-audio broadcast carrying the same URL only
     * re-announces that the player is initialized instead of reloading. onCompletion clears it, so
     * the same URL can be loaded again afterwards.
     */
    private var mediaFile: String? = null
    // The episode whose audio is loaded, set in onPrepared. playingPodcast already names a newly
    // picked episode while the previous one still plays, so progress is stored against this one.
    private var preparedPodcast: PodcastEpisodeRow? = null
    /**
     * Taken from the "is_autoPlay" extra of the new-audio broadcast. Its only effect is the extra
     * "media-ato" analytics call when playback starts from position 0.
     */
    private var isAutoPlay = false
    /**
     * The length in milliseconds, set in onPrepared. It is the divisor for every played-percentage
     * calculation and the duration placed in the session metadata.
     */
    var duration: Long = 0
    /**
     * The playlist index used by skipToNext and skipToPrevious, which wrap it around the ends of
     * audioList.
     */
    private var audioIndex = -1
    private var audioList: ArrayList<MediaStore.Audio>? = null
    private var activeAudio: MediaStore.Audio? = null
    /**
     * A ticking timer that drives progress updates and milestone analytics. onCreate builds it
     * with a 400 ms interval, and setPlaybackSpeed rebuilds it when the speed changes.
     */
    private var mediaStatusCheckTimer: CountDownTimerExt? = null
    /**
     * Read back from the player on playMedia and stored on each speed change. resetMinimizePlayer
     * sets it to 0.
     */
    private var selectedPlaybackSpeed = 0.0F
    /**
     * The last music-stream volume seen, first taken in requestAudioFocus. The volume observer
     * compares new volumes against it to tell mute, unmute and plain volume changes apart.
     */
    private var volume = 0
    private var audioAnalyticsProvider: AudioAnalyticsProvider? = null
    private var mEpisodesRepository: PodcastEpisodesRepository? = null
    /**
     * The percentage milestones not yet reported for the current episode. triggerOmnitureMediaCall
     * removes each one as it is sent, so every milestone fires once per episode until
     * resetPercentageCompletedList refills the list.
     */
    var playedPercentageList: MutableList<Int>? = null
    /**
     * Handed to binding clients so they can call the public methods of this instance directly.
     */
    private val iBinder: IBinder = LocalBinder()
    /**
     * The supervisor job keeps one failed repository coroutine from cancelling the others.
     * onDestroy cancels the job, which ends the whole scope.
     */
    private val mJob: CompletableJob
    private val mScope: CoroutineScope

    //region constants
    val TAG = "MediaPlayerService"
    /**
     * CHANNEL_ID is shared by the channel creation and every notification builder. The fixed
     * NOTIFICATION_ID below is used for startForeground, notify and cancel alike, so each rebuild
     * replaces the single player notification.
     */
    val CHANNEL_ID = "Podcast"
    private val NOTIFICATION_ID = 36989132
    //endregion

    init {
        // Runs at construction, before onCreate, so mScope is ready for any later launch.
        mJob = SupervisorJob()
        mScope = CoroutineScope(Dispatchers.IO + mJob)
    }

    /**
     * Returns the LocalBinder, so a bound client gets this service object rather than an
     * interprocess interface.
     */
    override fun onBind(intent: Intent): IBinder? {
        return iBinder
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    /**
     * Returning true asks the system to call onRebind when a client binds again after all clients
     * have unbound.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        return true
    }

    /**
     * Builds a notification that matches the current playing state and promotes the service to the
     * foreground with it. If building fails, a plain title-and-text notification on the same
     * channel is used instead. On the call from onCreate the media session does not exist yet, so
     * buildNotification throws at its first session access and this fallback is what gets shown.
     * The outer catch only logs a failure of startForeground itself.
     */
    fun prepareAndStartForeground() {

        try {
            var notification: Notification
            
            try {
                notification = if (isMediaPlaying) {
                    buildNotification(PlaybackStateCompat.STATE_PLAYING)
                } else {
                    buildNotification(PlaybackStateCompat.STATE_PAUSED)
                }
            } catch (e: Exception) {
                // The fallback still uses CHANNEL_ID and the small icon, so startForeground
                // receives a notification that can be posted.
                Log.e(TAG, "Error building notification: ${e.message}", e)
                // Fallback to simple notification if building fails
                notification = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Podcast Player")
                    .setContentText("Playing your podcast")
                    .setSmallIcon(R.drawable.podcast_notification_icon)
                    .build()
            }
            
            // It uses the same id that buildNotification later passes to notify, so later state
            // changes update this foreground notification in place.
            startForeground(NOTIFICATION_ID, notification)
        } catch (e: Exception) {
            Log.e(TAG, "startForegroundNotification: ${e.message}")
        }
    }

    /**
     * Runs its steps in this order: the 400 ms timer, the notification channel, the noisy-audio
     * receiver, the new-audio receiver, the service-started broadcast, analytics, the milestone
     * list, the volume observer and finally the foreground notification.
     */
    override fun onCreate() {
        super.onCreate()

        //Perform one-time setup procedures
        createCountDownTimer(400L)
        // The channel has to exist before prepareAndStartForeground at the end of onCreate posts a
        // notification on CHANNEL_ID.
        createNotificationChannel()

        //Pause playback when audio becomes noisy
        registerBecomingNoisyReceiver()
        //Listen for new audio to play -- BroadcastReceiver
        registerPlayNewAudioReceiver()

        // broadcast that this service has started
        broadcastServiceStarted()

        // The provider is recreated for each service instance and destroyed and released again in
        // onDestroy.
        audioAnalyticsProvider = AudioAnalyticsProvider()
        audioAnalyticsProvider?.initMediaTracker(applicationContext)
        // The milestones 25, 50 and 75 are the values the timer checks against. 100 percent is
        // reported separately by onCompletion.
        playedPercentageList = mutableListOf(25, 50, 75)
        // Passing true also delivers changes under descendant URIs, and any change in system
        // settings makes the observer compare the music volume.
        contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            mVolumeObserver
        )
        // It runs last, so the receivers and the channel exist before the service becomes a
        // foreground service.
        prepareAndStartForeground()
    }

    private fun broadcastServiceStarted() {
        prepareAndSendBroadcast(Broadcast_MEDIA_PLAYER_SERVICE_STARTED)
    }

    /**
     * Uses IMPORTANCE_LOW so the ongoing player notification is shown without sound. Creating a
     * channel whose id already exists does not create a second channel.
     */
    fun createNotificationChannel() {
        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_ID,
            "MediaPlayerService", NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Clearing mediaFile lets the same URL be loaded again later. updateTimeElapsed() runs with
     * its default of 0, which resets the stored progress of the finished episode before the next
     * one is looked up.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mediaFile = null
        PodcastOmnitureHelper().sendOmnitureActionCall("media", "100pct",
            getEpisodeMetaData())
        audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.COMPLETED)
        audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.SESSION_END)
        updateTimeElapsed()
        fetchNextOlderEpisode()
    }

    /**
     * Looks up the next episode on the IO scope, using the show id and guid of playingPodcast. A
     * null show id is sent as an empty string. When playingPodcast is null, or nothing older is
     * found, a null result reaches handleEpisodeCompletion and playback stops.
     */
    private fun fetchNextOlderEpisode() {
        mScope.launch {
            var nextEpisodeToBePlayed: PodcastEpisodeRow? = null
            playingPodcast?.let {
                val showId = it.showId?: ""
                val episodeGuid = it.guid
                nextEpisodeToBePlayed = getNextOlderEpisode(showId, episodeGuid)
            }

            // The result is handled on the main thread, because handleEpisodeCompletion sends
            // broadcasts and drives the player and the service.
            withContext(Dispatchers.Main) {
                handleEpisodeCompletion(nextEpisodeToBePlayed)
            }
        }
    }

    /**
     * Fetches the next older episode from the repository based on the provided show ID and episode GUID.
     *
     * @param showId The unique identifier of the podcast show.
     * @param episodeGuid The unique identifier of the current episode.
     * @return The next older PodcastEpisodeRow, or null if no episode is found.
     */
    private suspend fun getNextOlderEpisode(showId: String, episodeGuid: String?): PodcastEpisodeRow? {
        // Returns null while the repository has not been created yet, which
        // handleEpisodeCompletion treats as the end of the show.
        return mEpisodesRepository?.fetchNextOlderEpisode(showId, episodeGuid)
    }

    /**
     * Handles the completion of an episode and determines whether to play the next episode or stop playback.
     *
     * @param nextEpisodeToBePlayed The next episode to be played, or null if no episode is available.
     */
    fun handleEpisodeCompletion(nextEpisodeToBePlayed: PodcastEpisodeRow?) {
        // A found episode continues playback automatically; a null one stops the media and the
        // service and clears the mini-player state.
        if (nextEpisodeToBePlayed != null) {
            startPlayingNextEpisode(nextEpisodeToBePlayed)
        } else {
            stopAndCleanup()
        }
    }

    /**
     * Initializes and starts playback of the provided next episode.
     *
     * @param nextEpisodeToBePlayed The next episode row to be played.
     */
    private fun startPlayingNextEpisode(nextEpisodeToBePlayed: PodcastEpisodeRow) {
        // Passing adPodcastInfo = null clears any ad metadata, so analytics fall back to tracking
        // data looked up by guid. This sets playingPodcast to the next episode, while
        // preparedPodcast keeps naming the finished one until onPrepared runs.
        updatePodcastMetaData(nextEpisodeToBePlayed, adPodcastInfo = null)
        try {
            val podcastUtil = PodcastUtil()
            // A downloaded file path is preferred over the remote link.
            val localFilePath = podcastUtil.getPodcastFilePath(applicationContext,
                nextEpisodeToBePlayed)
            var url = localFilePath ?: nextEpisodeToBePlayed.link
            if (url?.startsWith("http://") == true)
                url = url.replaceFirst("http://", "https://")
            // Tells app components which episode comes next, including its local path and the
            // source that will actually be played.
            val intent = Intent(Broadcast_MEDIA_PLAYING_COMPLETED)
            intent.putExtra("podcast_item", nextEpisodeToBePlayed)
            intent.putExtra("podcast_download_file_path", localFilePath)
            intent.putExtra("podcast_episode_media_data_source", url)
            intent.setPackage(applicationContext.packageName)
            sendBroadcast(intent)

            // Sent to this service's own playNewAudio receiver, which loads the URL as a new
            // source. The is_autoPlay flag makes playMedia report the extra autoplay call.
            // setPackage keeps the broadcast inside the app.
            val broadcastIntent = Intent(Broadcast_PLAY_NEW_AUDIO)
            broadcastIntent.putExtra("media", url)
            broadcastIntent.putExtra("is_autoPlay", true)
            broadcastIntent.setPackage(applicationContext.packageName)
            sendBroadcast(broadcastIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops playback and cleans up resources.
     */
    fun stopAndCleanup() {
        // After a completion the player is no longer playing, so stopMedia skips its progress
        // write and the 0 already stored by onCompletion stays.
        stopMedia()
        stopSelf()
        mediaStatusCheckTimer?.reset()
        trackName.postValue(null)
        trackImage.postValue(null)
        // Together with the null title and image posted above, this tells observers to hide the
        // minimized player.
        minimizePlayerEnabled = false
    }

    /**
     * Only MEDIA_ERROR_UNKNOWN asks the UI to close the player. Returning false means the player
     * also calls onCompletion, so any error follows the completion path: progress is reset and the
     * next older episode is tried.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        //Invoked when there has been an error during an asynchronous operation
        when (what) {
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> Log.d(
                TAG,
                "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK: $extra"
            )
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> Log.d(TAG, "MEDIA ERROR SERVER DIED: $extra")
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                Log.d(TAG, "MEDIA ERROR UNKNOWN: $extra")
                prepareAndSendBroadcast(Broadcast_ERROR_CLOSE_PLAYER)

            }
        }
        return false
    }

    /**
     * Publishes the state, the current position and the player's speed to the media session. The
     * mini-player LiveData is updated first, outside the try block, so it changes even when
     * reading playbackParams throws, for example while the player is not prepared.
     */
    private fun updatePlaybackState(playbackState: Int) {
        minimizePlayerUpdate(playbackState)
        try {
            if (mediaSession != null) {
                val pbListenerParams = PlaybackStateCompat.Builder()
                    .setState(
                        playbackState,
                        currentMediaPosition().toLong(), mediaPlayer!!.playbackParams.speed
                    )
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE)
                    .build()
                mediaSession!!.setPlaybackState(pbListenerParams)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Only this method sets minimizePlayerEnabled to true, when the state is playing.
     * stopAndCleanup and the app-killed branch of playNewAudio set it back to false.
     */
    private fun minimizePlayerUpdate(playbackState: Int) {
        val trackPlayingState = playbackState == PlaybackStateCompat.STATE_PLAYING
        isTrackPlaying.postValue(trackPlayingState)
        if (trackPlayingState)
            minimizePlayerEnabled = true
    }

    /** Called when MediaPlayer is ready  */
    override fun onPrepared(mp: MediaPlayer) {
        mediaPrepared = true
        prepareAndSendBroadcast(Broadcast_MEDIA_PLAYER_INITIALIZED)
        // The duration must be set before updateMetaData and before any tick divides by it.
        duration = mediaDuration().toLong()
        updateMetaData()
        audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.SESSION_START)
        preparedPodcast = playingPodcast
        // The seek happens before start, so a resumed episode begins at its stored position.
        seekToTimeElapsed()
        playMedia()
    }

    /**
     * A null timeElapsed leaves playback at the start. A stored value, for example 120000, seeks
     * to 2:00, and the resulting onSeekComplete writes that same position back to the repository.
     */
    private fun seekToTimeElapsed() {
        playingPodcast?.let {
            val timeElapsedHistory = it.timeElapsed
            timeElapsedHistory?.let {
                seekToMedia(it)
            }
        }
    }

    /**
     * Applies the new speed to the player's params and restarts the progress timer with an
     * interval suited to it. For example, going from 1.0 to 2.0 resets the timer and rebuilds it
     * at 40 ms, while 1.25 rebuilds it at 400 ms. An unchanged speed keeps the existing timer.
     * Finally the notification is rebuilt so the session reports the new speed.
     */
    fun setPlaybackSpeed(speed: Float) {
        mediaPlayer?.apply {
            val playbackParams = playbackParams
            val previousSpeed = playbackParams.speed
            playbackParams.setSpeed(speed)
            selectedPlaybackSpeed = speed
            mediaPlayer?.playbackParams = playbackParams
            // isPlaying is checked after the params have been applied, so the timer follows the
            // player's state at that moment.
            if (mediaPlayer?.isPlaying == true) {
                mediaStatusCheckTimer?.start()
            }
            if (previousSpeed != speed) {
                mediaStatusCheckTimer?.reset()

                // Speeds from 0.5 to 1.5 tick every 400 ms; other speeds tick every 40 ms. The
                // timer is rebuilt only when the requested speed differs from the previous one.
                if (playbackParams.speed.toDouble() in 0.5..1.5) {
                    createCountDownTimer(400L)
                } else {
                    createCountDownTimer(40L)
                }
                if (mediaPlayer?.isPlaying == true) mediaStatusCheckTimer?.start()
            }
            // Rebuilding the notification also calls updatePlaybackState, which pushes the new
            // speed into the media session.
            if (isMediaPlaying) {
                buildNotification(PlaybackStateCompat.STATE_PLAYING)
            } else {
                buildNotification(PlaybackStateCompat.STATE_PAUSED)
            }
        }
    }

    /**
     * Reports -1 while no audio is prepared, the same value as UNDETERMINED_SPEED.
     */
    val playbackSpeed: Float
        get() = if (mediaPlayer != null && mediaPrepared) {
            selectedPlaybackSpeed
        } else -1f

    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY, for example when headphones are unplugged.
     * pauseMedia ignores the event while nothing is prepared or playing.
     */
    private val becomingNoisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { //pause audio on ACTION_AUDIO_BECOMING_NOISY
            pauseMedia()
        }
    }

    /**
     * Buffering progress is not tracked.
     */
    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {

    }

    /**
     * Posts progress right away because the timer does not tick while paused; for example 90000 ms
     * of 1800000 gives 5.0 percent. It also reports a "scrb" analytics call and stores the new
     * position as the episode's progress.
     */
    override fun onSeekComplete(mp: MediaPlayer) {
        trackPlayedPercentage.postValue(
            mediaPlayer!!.currentPosition.toDouble() / duration * 100
        )
        trackPlayedCurrentPosition.postValue(currentMediaPosition())
        PodcastOmnitureHelper().sendOmnitureActionCall("media-ctl",
            "scrb", getEpisodeMetaData())
        updateTimeElapsed(currentMediaPosition())
    }

    /**
     * Returning false leaves info events unhandled.
     */
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    /*
      Handle various changes in audio focus, particularly during phone calls or
      interruptions from other apps.
      The audio focus allows multiple processes to share audio resources.
      Only the process currently holding the focus is allowed to play audio.*/
    override fun onAudioFocusChange(focusChange: Int) {
        // GAIN resumes playback and restores full volume after ducking. A permanent or transient
        // loss pauses playback, and a duckable loss lowers the volume to 0.1 without pausing.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // resume playback
                if (!isMediaPlaying) playMedia()
                mediaPlayer!!.setVolume(1.0f, 1.0f)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Lost focus for an unbounded amount of time. Pause playback
                if (isMediaPlaying) pauseMedia()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (isMediaPlaying) pauseMedia()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (isMediaPlaying) mediaPlayer!!.setVolume(
                    0.1f,
                    0.1f
                )
            }
        }
    }

    //Request audio focus and remember the current volume
    private fun requestAudioFocus(): Boolean {
        // The volume is recorded before the request, so the volume observer has a baseline to
        // compare against.
        audioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager
        volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        val result = audioManager!!.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
        return if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) { //Focus gained
            true
        } else { //Could not gain focus
            false
        }
    }

    /**
     * Uses the same listener instance that requestAudioFocus registered. It requires audioManager
     * to be set already.
     */
    private fun removeAudioFocus(): Boolean {
        return audioManager!!.abandonAudioFocus(this) ==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    //setting the audio player
    private fun initMediaPlayer() {
        // The player and its listeners are created only on the first call. Every call resets the
        // player to the idle state, so a new data source can be set, and applies music audio
        // attributes before the next prepare.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer() //new MediaPlayer
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnBufferingUpdateListener(this)
            mediaPlayer?.setOnSeekCompleteListener(this)
            mediaPlayer?.setOnInfoListener(this)
        }
        mediaPlayer!!.reset()
        val attributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        mediaPlayer!!.setAudioAttributes(attributes)
    }

    /**
     * Does nothing until the audio is prepared or while it is already playing. The position is
     * read before start to tell a resume from a fresh start: a position above 0 sends "rep" and
     * "play", while position 0 sends "start", plus "media-ato" when the episode was auto-played.
     */
    fun playMedia() {
        if (!mediaPrepared) {
            return
        }
        if (!isMediaPlaying) {
            val currentPosition = currentMediaPosition()
            mediaPlayer!!.start()
            // Keeps the stored speed in line with what the player actually uses, so playbackSpeed
            // reports it.
            selectedPlaybackSpeed = mediaPlayer!!.playbackParams.speed
            buildNotification(PlaybackStateCompat.STATE_PLAYING)
            prepareAndSendBroadcast(Broadcast_MEDIA_STATUS_CHANGED)
            audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.PLAY)
            // Restarts the progress ticks that pauseMedia stopped.
            mediaStatusCheckTimer?.start()
            if (currentPosition > 0) {
                PodcastOmnitureHelper().sendOmnitureActionCall("media-ctl",
                    "rep", getEpisodeMetaData())
                PodcastOmnitureHelper().sendOmnitureActionCall("media-ctl",
                    "play", getEpisodeMetaData())
            } else {
                PodcastOmnitureHelper().sendOmnitureActionCall("media", "start", getEpisodeMetaData())
                if (isAutoPlay) {
                    PodcastOmnitureHelper().sendOmnitureActionCall("media-ato",
                        "play", getEpisodeMetaData())
                }
            }
        }
    }

    /**
     * Acts only while the player is playing. Stopping also announces
     * Broadcast_MEDIA_PLAYING_FINISHED and switches the notification to paused.
     */
    fun stopMedia() {
        if (isMediaPlaying) {
            // The position is taken before stop() and stored as progress, as a pause stores it, so
            // the episode's listening position is kept.
            val currentPosition = currentMediaPosition()
            mediaPlayer!!.stop()
            updateTimeElapsed(currentPosition)
            buildNotification(PlaybackStateCompat.STATE_PAUSED)
            prepareAndSendBroadcast(Broadcast_MEDIA_PLAYING_FINISHED)
        }
    }

    /**
     * Saves the pause position both in seekPosition and in the repository, switches the
     * notification to play, and stops the timer so no ticks arrive while paused.
     */
    fun pauseMedia() {
        if (!mediaPrepared) {
            return
        }
        if (isMediaPlaying) {
            mediaPlayer!!.pause()
            seekPosition = currentMediaPosition()
            updateTimeElapsed(seekPosition)
            buildNotification(PlaybackStateCompat.STATE_PAUSED)
            PodcastOmnitureHelper().sendOmnitureActionCall("media-ctl",
                "pause", getEpisodeMetaData())
            prepareAndSendBroadcast(Broadcast_MEDIA_STATUS_CHANGED)
            audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.PAUSE)
            mediaStatusCheckTimer?.pause()
        }
    }

    /**
     * The default 0 resets the stored progress. The write runs on IO, for the guid of the episode
     * whose audio is loaded when this is called, and is skipped when there is none.
     */
    private fun updateTimeElapsed(timeElapsed: Int = 0) {
        // The guid is read on the calling thread before the coroutine starts. A later onPrepared
        // that replaces preparedPodcast therefore cannot redirect this write to another episode.
        val episodeGuid = preparedPodcast?.guid
        mScope.launch {
            episodeGuid?.let { guid ->
                Log.e(TAG, "updateTimeElapsed -> timeElapsed = $timeElapsed")
                mEpisodesRepository?.updateTimeElapsed(guid, timeElapsed)
            }
        }
    }

    /**
     * Called by the media session's onPlay. Unlike playMedia, it does not check mediaPrepared, it
     * does not re-read the speed, and it always reports "rep" and "play".
     */
    fun resumeMedia() {
        if (!isMediaPlaying) {
            mediaPlayer!!.start()
            buildNotification(PlaybackStateCompat.STATE_PLAYING)
            prepareAndSendBroadcast(Broadcast_MEDIA_STATUS_CHANGED)
            audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.PLAY)
            PodcastOmnitureHelper().sendOmnitureActionCall("media-ctl",
                "rep", getEpisodeMetaData())
            PodcastOmnitureHelper().sendOmnitureActionCall("media-ctl",
                "play", getEpisodeMetaData())
            mediaStatusCheckTimer?.start()
        }
    }

    /**
     * seekTo completes asynchronously and ends in onSeekComplete, which posts the progress and
     * stores the position.
     */
    fun seekToMedia(milliseconds: Int) {
        mediaPlayer!!.seekTo(milliseconds)
        buildNotification(if (isMediaPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * Posts the same percentage and position as onSeekComplete, but sends no analytics and writes
     * nothing to the repository.
     */
    fun seekProgressToCurrentMediaPosition() {
        trackPlayedPercentage.postValue(
            mediaPlayer!!.currentPosition.toDouble() / duration * 100
        )
        trackPlayedCurrentPosition.postValue(currentMediaPosition())
        buildNotification(if (isMediaPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * To get media current position
     */
    fun currentMediaPosition(): Int =
        try {
            // Returns 0 when the player is null or in a state that rejects the call. The timer
            // treats 0 as "no progress yet".
            mediaPlayer!!.currentPosition
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    /**
     * To get media duration
     */
    fun mediaDuration(): Int =
        try {
            // Returns 0 under the same conditions as currentMediaPosition.
            mediaPlayer!!.duration
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    //if media is playing or not
    val isMediaPlaying: Boolean
        get() = try {
            // Reports false when the player is null or its state rejects the query, so callers
            // treat either case as not playing.
            mediaPlayer!!.isPlaying
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    //The system calls this method when an activity, requests the service be started
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //Request audio focus
        if (requestAudioFocus() == false) { //Could not gain focus
            // stopSelf only asks the system to stop the service, so the rest of this method still
            // initializes the components and handles the action.
            stopSelf()
        }
        ensureMediaComponentsInitialized()
        handleIncomingActions(intent)
        // The base implementation returns START_STICKY. If the service is recreated that way its
        // intent is null, which handleIncomingActions ignores.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The player is set up first, then the session and then the repository. Only a RemoteException
     * is caught, and in that case the service stops itself.
     */
    private fun ensureMediaComponentsInitialized() {
        if (mediaSessionManager == null) {
            try {
                initMediaPlayer()
                initMediaSession()
                initEpisodesRepository()
            } catch (e: RemoteException) {
                Log.e(TAG, "Failed to initialize media components: ${e.message}", e)
                stopSelf()
            }
        }
    }

    private fun initEpisodesRepository() {
        if (mEpisodesRepository != null) {
            return
        }

        // Created only once, because the early return above skips the call once a repository is
        // held.
        mEpisodesRepository = PodcastRoomDatabase.Companion.getEpisodesRepository(
            applicationContext
        )
    }

    //Handles the playback actions sent to this service
    private fun handleIncomingActions(playbackAction: Intent?) {
        // Receives the actions carried by the notification's pending intents. Matching ignores
        // case, and unknown or missing actions are ignored.
        if (playbackAction == null || playbackAction.action == null) return
        val actionString = playbackAction.action
        if (actionString.equals(ACTION_PLAY, ignoreCase = true)) {
            playMedia()
        } else if (actionString.equals(ACTION_PAUSE, ignoreCase = true)) {
            pauseMedia()
        } else if (actionString.equals(ACTION_NEXT, ignoreCase = true)) {
            skipToNext()
        } else if (actionString.equals(ACTION_PREVIOUS, ignoreCase = true)) {
            skipToPrevious()
        } else if (actionString.equals(ACTION_STOP, ignoreCase = true)) {
            stopMedia()
        } else if (actionString.equals(ACTION_FORWARD_15, ignoreCase = true)) {
            // Both skip actions move 15 seconds, the step shown on the notification buttons.
            forward(15)
        } else if (actionString.equals(ACTION_REWIND_15, ignoreCase = true)) {
            rewind(15)
        }
    }

    /**
     * stopMedia runs before reset and release, so a playing episode's position is handed to
     * updateTimeElapsed first. Receivers and the observer are unregistered to match their
     * registration in onCreate, and the companion state is cleared so the UI sees no playing
     * episode.
     */
    override fun onDestroy() {
        super.onDestroy()

        // do the Cleanup for media player
        if (mediaPlayer != null) {
            stopMedia()
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
        }
        mediaStatusCheckTimer?.reset()
        // Releases focus using the audioManager set by requestAudioFocus.
        removeAudioFocus()
        audioManager = null

        //remove notification
        stopForeground(STOP_FOREGROUND_REMOVE)
        // Also runs the delayed check that clears the notification if it is still the only active
        // one.
        removeNotification()

        //unregister BroadcastReceivers
        unregisterReceiver(becomingNoisyReceiver)
        unregisterReceiver(playNewAudio)
        contentResolver.unregisterContentObserver(mVolumeObserver)
        mediaSession?.release()


        // Posts cleared values to every mini-player LiveData.
        resetMinimizePlayer()
        audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.SESSION_END)
        audioAnalyticsProvider?.destroy()
        audioAnalyticsProvider = null
        playingPodcast = null
        mEpisodesRepository = null
        playedPercentageList?.clear()
        playedPercentageList = null
        // Cancelling the job ends all coroutines in mScope, including any repository writes still
        // queued there.
        mJob.cancel()
    }

    //Handle headphones coming unplugged.

    //Becoming noisy
    private fun registerBecomingNoisyReceiver() {
        // From Android 13 the export flag is passed explicitly when registering a receiver at
        // runtime; older versions use the plain overload.
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(becomingNoisyReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(becomingNoisyReceiver, intentFilter)
        }
    }

    /**
     * Creates an active session that handles transport controls and media buttons. Its callback
     * forwards play, pause, skip, stop and seek to this service's own methods.
     */
    @Throws(RemoteException::class)
    private fun initMediaSession() {
        if (mediaSessionManager != null) return  //mediaSessionManager exists
        mediaSessionManager =
            getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager //get system media session manager
        // Create a new MediaSession
        mediaSession = MediaSessionCompat(applicationContext, "AudioPlayer")
        // The session must be active to receive media button events and to appear in system media
        // controls.
        mediaSession!!.isActive = true
        //Get MediaSessions transport controls
        transportControls = mediaSession!!.controller.transportControls
        //set MediaSession -> ready to receive media commands
        mediaSession!!.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
        //Attach Callback to receive MediaSession updates
        mediaSession!!.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                super.onPlay()
                // resumeMedia is used rather than playMedia, so the mediaPrepared guard is skipped
                // here.
                resumeMedia()
            }

            override fun onPause() {
                super.onPause()
                pauseMedia()
            }

            override fun onSkipToNext() {
                super.onSkipToNext()
                skipToNext()
                updateMetaData()
            }

            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                skipToPrevious()
                updateMetaData()
            }

            override fun onStop() {
                super.onStop()
                // Removes the notification and then stops the service, which leads to onDestroy.
                removeNotification()

                //Stop the service
                stopSelf()
            }

            override fun onSeekTo(position: Long) {
                // The session gives the position as a Long; it is narrowed to Int milliseconds for
                // MediaPlayer.seekTo.
                val newPosition = position.toInt()
                seekToMedia(newPosition)
                seekPosition = newPosition
            }
        })
    }

    /**
     * Publishes the title, the artwork and the duration currently held. Its callers in this class
     * include onPrepared, buildNotification and the Glide callbacks.
     */
    private fun updateMetaData() {
        mediaSession!!.setMetadata(
            MediaMetadataCompat.Builder()
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, podcastBitmap)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcastTitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration.toLong())
                .build()
        )
    }

    /** Update the metadata of the currently playing podcast  */
    fun updatePodcastMetaData(podcast: PodcastEpisodeRow?, isSponsoredEpisode: Boolean=false,
                              adPodcastInfo: EpisodePojoItem?) {
        // A null episode changes nothing. Otherwise the sponsorship flag, the ad metadata and the
        // displayed texts are replaced. Artwork is loaded asynchronously at 320x320, so the
        // metadata set immediately below carries the bitmap already held until a Glide callback
        // sets the new one.
        podcast?.let {
            isSponsored = isSponsoredEpisode
            playingPodcast = podcast

            podcastTitle = podcast.title
            podcastSubtitle = podcast.subtitle
            podcastImageLink = podcast.image
            // A null value makes getEpisodeMetaData look up tracking data by the episode guid.
            adPodcastEpisode = adPodcastInfo

            //load the image from api and set the picture to all.
            Glide.with(applicationContext)
                .asBitmap()
                .load(
                    podcastImageLink
                )
                .apply(
                    RequestOptions().override(
                        320,
                        320
                    )
                )
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load shows the placeholder drawable. Returning true tells Glide
                        // that the listener has handled the failure.
                        podcastBitmap = BitmapFactory.decodeResource(
                            resources,
                            R.drawable.podcast_placeholder_img
                        )
                        // Posted to the main looper so the session metadata is updated on the main
                        // thread.
                        Handler(Looper.getMainLooper()).post { updateMetaData() }
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide also deliver the bitmap to its target as
                        // usual.
                        podcastBitmap = resource
                        Handler(Looper.getMainLooper()).post { updateMetaData() }
                        return false
                    }
                })
                .submit()
            mediaSession!!.setMetadata(
                MediaMetadataCompat.Builder()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, podcastBitmap)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcast.title)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration.toLong())
                    .build()
            )
            // Posting lets observers on any thread see the new title and image URL.
            trackName.postValue(podcastTitle)
            trackImage.postValue(podcastImageLink)
        }
    }

    /**
     * Builds and posts the player notification and returns it. It also pushes the playback state
     * and metadata to the session and posts the title and image to LiveData. A state other than
     * playing or paused keeps the pause icon with no play/pause intent. The three actions added
     * are rewind, play/pause and forward, which the compact view indices 0, 1 and 2 show.
     */
    private fun buildNotification(playbackState: Int): Notification {
        /**
         * Notification actions -> playbackAction()
         *   0 -> Play
         *   1 -> Pause
         *   2 -> Next track
         *   3 -> Previous track
         *   4 -> Forward 15 seconds
         *   5 -> Rewind 15 seconds
         */
        var notificationAction = R.drawable.pause_white
        var play_pauseAction: PendingIntent? = null
        //Build a new notification according to the current state of the MediaPlayer
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            notificationAction = R.drawable.pause_white
            //create the pause action
            play_pauseAction = playbackAction(1)
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
        } else if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
            notificationAction = R.drawable.play_white
            //create the play action
            play_pauseAction = playbackAction(0)
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
        }
        //Updates MediaSession meta data each time a notification is created
        updateMetaData()
        // The content intent carries the current episode to the player screen. Without a playing
        // episode the previous intent is kept.
        playingPodcast?.let {
            val playActivity = Intent(this, PodcastPlayActivity::class.java)
            playActivity.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            playActivity.putExtra("podcast_item", it)
            // From Android 12 a PendingIntent needs an explicit mutability flag.
            // FLAG_CANCEL_CURRENT replaces the earlier intent, so the newest episode extra is
            // used.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                openPlayingPodcastFragment = PendingIntent.getActivity(
                    this, 0, playActivity,
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            } else {
                openPlayingPodcastFragment = PendingIntent.getActivity(
                    this, 0, playActivity,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            }
        }
        // Re-posts the texts on every rebuild, so mini-player observers stay in sync with the
        // notification.
        trackName.postValue(podcastTitle)
        trackImage.postValue(podcastImageLink)
        //style
        val mediaStyle = MediaStyle()
        notificationBuilder = NotificationCompat.Builder(
            this@MediaPlayerService, CHANNEL_ID
        )
            .setShowWhen(false)
            .setStyle(
                mediaStyle
                    .setMediaSession(mediaSession!!.sessionToken)
                    .setShowActionsInCompactView(0, 1, 2)
            )
            // Set the Notification color
            .setColor(resources.getColor(R.color.podcastColorAccent))
            // Set the large and small icons
            .setLargeIcon(podcastBitmap)
            .setSmallIcon(R.drawable.podcast_notification_icon)
            // Set Notification content information
            .setAutoCancel(false)
            .setOngoing(true) // don't remove on click
            .setOnlyAlertOnce(true) //set sound and vibrate once then not vibrate
            .setContentText(podcastSubtitle)
            .setContentTitle(podcastTitle)
            .setContentInfo(podcastSubtitle)
            // Add playback actions
            .addAction(
                R.drawable.rewind_15_seconds, "Rewind 15 seconds",
                playbackAction(5)
            )
            .addAction(notificationAction, "pause", play_pauseAction)
            .addAction(
                R.drawable.forward_15_seconds,
                "Forward 15 seconds", playbackAction(4)
            )
            .setContentIntent(openPlayingPodcastFragment)
        // Sets the channel id again on the builder, the same value the constructor received.
        notificationBuilder!!.setChannelId(CHANNEL_ID)
        // Posting with NOTIFICATION_ID replaces the foreground notification started earlier.
        val notification = notificationBuilder!!.build()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(
            NOTIFICATION_ID,
            notification
        )
        // Only prepareAndStartForeground uses the returned notification; the other callers rely on
        // the notify call above.
        return notification
    }

    /**
     * Cancels the notification, and 10 ms later cancels all of the app's notifications if this one
     * is still the only active one. Any error is ignored.
     */
    private fun removeNotification() {
        try {
            val notificationManager = getSystemService(
                NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.cancel(NOTIFICATION_ID)

            //Force-remove the notification if it is still the only active one
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                if (notificationManager.activeNotifications.size == 1 &&
                    notificationManager.activeNotifications[0]
                        .id == NOTIFICATION_ID
                ) notificationManager.cancelAll()
            }, 10)
        } catch (t: Throwable) { //do nothing
        }
    }

    /**
     * This returns the PendingIntent to the service for the given notification action
     */
    private fun playbackAction(actionNumber: Int): PendingIntent? {
        // Maps 0 to 5 to play, pause, next, previous, forward 15 and rewind 15. Each number is
        // also used as the request code, so the six pending intents stay distinct; for example 4
        // yields ACTION_FORWARD_15 with request code 4. Any other number returns null.
        val playbackAction = Intent(this, MediaPlayerService::class.java)
        when (actionNumber) {
            0 -> {
                playbackAction.action = ACTION_PLAY
                return PendingIntent.getService(
                    this,
                    actionNumber,
                    playbackAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            1 -> {
                playbackAction.action = ACTION_PAUSE
                return PendingIntent.getService(
                    this,
                    actionNumber,
                    playbackAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            2 -> {
                playbackAction.action = ACTION_NEXT
                return PendingIntent.getService(
                    this,
                    actionNumber,
                    playbackAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            3 -> {
                playbackAction.action = ACTION_PREVIOUS
                return PendingIntent.getService(
                    this,
                    actionNumber,
                    playbackAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            4 -> {
                playbackAction.action = ACTION_FORWARD_15
                return PendingIntent.getService(
                    this,
                    actionNumber,
                    playbackAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            5 -> {
                playbackAction.action = ACTION_REWIND_15
                return PendingIntent.getService(
                    this,
                    actionNumber,
                    playbackAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            else -> {}
        }
        // Reached only for numbers outside 0 to 5.
        return null
    }

    /**
     * Forward the playing current song by seconds
     */
    fun forward(seconds: Int) {
        // Moves ahead by seconds times 1000 ms, clamped to the duration. For example, 1790000 plus
        // 15000 is 1805000, which exceeds a duration of 1800000, so the seek goes to 1800000.
        // While paused the target is also kept in seekPosition.
        val currentposition = currentMediaPosition()
        if (isMediaPlaying) {
            if (currentposition + seconds * 1000 <= mediaDuration()) {
                seekToMedia(currentposition + seconds * 1000)
            } else {
                seekToMedia(mediaDuration())
            }
        } else {
            if (currentposition + seconds * 1000 <= mediaDuration()) {
                seekPosition = currentposition + seconds * 1000
                seekToMedia(seekPosition)
            } else {
                seekPosition = mediaDuration()
                seekToMedia(seekPosition)
            }
        }
    }

    /**
     * Rewind the playing current song by seconds
     */
    fun rewind(seconds: Int) {
        // Moves back by seconds times 1000 ms, clamped at 0. For example, 10000 minus 15000 is
        // -5000, so the seek goes to 0. While paused the target is also kept in seekPosition.
        val currentposition = currentMediaPosition()
        if (isMediaPlaying) {
            if (currentposition - seconds * 1000 >= 0) {
                seekToMedia(currentposition - seconds * 1000)
            } else {
                seekToMedia(0)
            }
        } else {
            if (currentposition - seconds * 1000 >= 0) {
                seekPosition = currentposition - seconds * 1000
                seekToMedia(seekPosition)
            } else {
                seekPosition = 0
                seekToMedia(seekPosition)
            }
        }
    }

    //Skip to the next track
    private fun skipToNext() {
        // Moves to the next playlist entry, wrapping from the last index to 0, then stops playback
        // and returns the player to idle. An empty or null list leaves everything unchanged.
        if (audioList.isNullOrEmpty()) return
        if (audioIndex == audioList!!.size - 1) {
            //if last in playlist
            audioIndex = 0
            activeAudio = audioList!![audioIndex]
        } else {
            activeAudio = audioList!![++audioIndex]
        }
        stopMedia()
        //reset mediaPlayer
        mediaPlayer!!.reset()
        initMediaPlayer()
    }

    //Skip to the previous track
    private fun skipToPrevious() {
        // Moves to the previous playlist entry, wrapping from index 0 to the last index, then
        // stops playback and returns the player to idle.
        if (audioList.isNullOrEmpty()) return
        if (audioIndex == 0) {
            //if first in playlist
            //set index to the last of audioList
            audioIndex = audioList!!.size - 1
            activeAudio = audioList!![audioIndex]
        } else {
            activeAudio = audioList!![--audioIndex]
        }
        stopMedia()
        //reset mediaPlayer
        mediaPlayer!!.reset()
        initMediaPlayer()
    }

    /**
     * This receiver receives the new audio to play broadcast and prepares it for playback,
     * or stops the service when the app is killed or logged out.
     */
    private val playNewAudio: BroadcastReceiver =
        object : BroadcastReceiver() { //Receive the new active Audio file
            // The app-killed and logged-out broadcasts end the service. Any other broadcast is
            // expected to carry extras, because they are read with !!. A URL equal to mediaFile
            // only re-announces that the player is initialized. Two nulls also count as equal, so
            // a missing "media" extra with nothing loaded loads nothing.
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action == Broadcast_APP_KILLED || action == Broadcast_APP_LOGGED_OUT) {
                    minimizePlayerEnabled = false
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf()
                } else {
                    val extras = intent.extras!!
                    // The same URL is not reloaded; re-announcing the initialized state lets a
                    // reopened screen resynchronize with the current playback.
                    if (extras.getString("media") == mediaFile) {
                        prepareAndSendBroadcast(Broadcast_MEDIA_PLAYER_INITIALIZED)
                    } else {
                        //check if already playing a file
                        stopMedia()
                        // stopMedia first stores the old episode's position. The reset then
                        // returns the player to idle, so the new data source can be set.
                        mediaPlayer!!.reset()
                        resetMinimizePlayer()
                        resetPercentageCompletedList()
                        // A session end is reported only when a previous source was loaded.
                        if (!mediaFile.isNullOrEmpty())
                            audioAnalyticsProvider?.trackPlayerEvent(MediaPlayerAnalyticsEvent.SESSION_END)
                        try {
                            mediaFile = extras.getString("media")
                            isAutoPlay = extras.getBoolean("is_autoPlay", false)
                            mediaPlayer!!.setDataSource(mediaFile)
                            mediaPlayer!!.prepareAsync()
                            // It is cleared after prepareAsync, but onPrepared arrives later
                            // through the main looper, so this flag is false before the new audio
                            // reports ready.
                            mediaPrepared = false
                            updateMetaData()
                            // Keeps the service in the foreground with a notification that matches
                            // the new state.
                            prepareAndStartForeground()
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                            // A source that cannot be set stops the service and asks the UI to
                            // close the player.
                            stopSelf()
                            sendErrorBroadcastWithPackageName(context)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            stopSelf()
                            sendErrorBroadcastWithPackageName(context)
                        }
                    }
                }
            }
        }

    /**
     * Long.MAX_VALUE as the total time means the timer keeps ticking until it is reset. A tick at
     * position 0 does nothing. Otherwise, for example 600000 ms of 1200000 gives 50.0 percent,
     * which reports 25 and 50 if they are still listed, then posts the percentage and the
     * position.
     */
    private fun createCountDownTimer(interval: Long) {
        mediaStatusCheckTimer = object : CountDownTimerExt(Long.MAX_VALUE, interval) {
            override fun onTimerTick(millisUntilFinished: Long) {
                try {
                    if (currentMediaPosition() != 0) {
                        val percentage = currentMediaPosition().toDouble() / duration * 100
                        val percentageList = playedPercentageList
                        if (percentageList != null && percentageList.isNotEmpty()) {
                            if (percentage.toInt() >= 25 && percentageList.contains(25)) {
                                triggerOmnitureMediaCall(25)
                            }
                            if (percentage.toInt() >= 50 && percentageList.contains(50)) {
                                triggerOmnitureMediaCall(50)
                            }
                            if (percentage.toInt() >= 75 && percentageList.contains(75)) {
                                triggerOmnitureMediaCall(75)
                            }
                        }
                        trackPlayedPercentage.postValue(percentage)
                        trackPlayedCurrentPosition.postValue(currentMediaPosition())
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }

            // Nothing is done on finish, since the timer is only ever reset.
            override fun onTimerFinish() {}
        }
    }

    /**
     * The milestone is removed before sending, so later ticks above the same threshold do not
     * report it again; 25 is sent as "25pct".
     */
    internal fun triggerOmnitureMediaCall(podcastMediaPercentage: Int) {
        playedPercentageList?.remove(podcastMediaPercentage)
        PodcastOmnitureHelper().sendOmnitureActionCall(
            "media", "$podcastMediaPercentage" + "pct",
            getEpisodeMetaData()
        )
    }

    /**
     * A new list is built for the new episode, so every milestone can fire again.
     */
    private fun resetPercentageCompletedList() {
        playedPercentageList?.clear()
        playedPercentageList = mutableListOf(25, 50, 75)
    }

    /**
     * Uses postValue, so it can be called from any thread. Also clears the stored speed, so
     * playbackSpeed reports 0 until the next playMedia or speed change.
     */
    fun resetMinimizePlayer() {
        trackName.postValue(null)
        trackImage.postValue(null)
        isTrackPlaying.postValue(false)
        trackPlayedPercentage.postValue(0.0)
        trackPlayedCurrentPosition.postValue(0)
        selectedPlaybackSpeed = 0F
    }

    /**
     * Registered as not exported because these actions are broadcast with setPackage from inside
     * the app. ContextCompat supplies the flag handling on versions before Android 13.
     */
    private fun registerPlayNewAudioReceiver() { //Register playNewMedia receiver
        val filter = IntentFilter(Broadcast_PLAY_NEW_AUDIO)
        filter.addAction(Broadcast_APP_KILLED)
        filter.addAction(Broadcast_APP_LOGGED_OUT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playNewAudio, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(this, playNewAudio, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * The ad episode's metadata takes precedence; otherwise tracking metadata is looked up by the
     * guid of playingPodcast.
     */
    private fun getEpisodeMetaData(): ContentMetaData? {
        return adPodcastEpisode?.contentMetaData ?:
        PodcastUtil.getTrackingMetaData(playingPodcast?.guid)
    }

    /**
     * Lets clients in the same process reach the service object directly through the IBinder.
     */
    inner class LocalBinder : Binder() {
        val service: MediaPlayerService
            get() = this@MediaPlayerService
    }

    /**
     * State kept in the companion is shared with the UI and outlives each service instance.
     * onDestroy clears only playingPodcast, and the mini-player LiveData through
     * resetMinimizePlayer.
     */
    companion object {
        var adPodcastEpisode: EpisodePojoItem? = null
        /**
         * The episode chosen for display and for tracking metadata. It is set in
         * updatePodcastMetaData before that episode's audio is prepared.
         */
        var playingPodcast: PodcastEpisodeRow? = null
        /**
         * Set from updatePodcastMetaData's flag. Autoplay passes the default, so it becomes false
         * there.
         */
        var isSponsored = false

        /**
         * True once playback reaches the playing state, and false after stopAndCleanup or an
         * app-killed or logged-out broadcast.
         */
        var minimizePlayerEnabled = false
        //Live data to tracking to show/hide minimize player as per playing states.
        val trackName = MutableLiveData<String?>()
        val trackImage = MutableLiveData<String?>()
        /**
         * Posted on every playback state change; true only for the playing state.
         */
        val isTrackPlaying = MutableLiveData<Boolean>()
        /**
         * A value from 0 to 100, posted by timer ticks and seeks, and set to 0.0 on reset.
         */
        val trackPlayedPercentage = MutableLiveData<Double>()
        /**
         * The position in milliseconds, posted alongside the percentage.
         */
        val trackPlayedCurrentPosition = MutableLiveData<Int>()

        /*
        * Broadcasts related to Media Playback status as in progress, completed,
        * device state etc.
    */
        const val Broadcast_MEDIA_PLAYER_SERVICE_STARTED = "com.raltelor.android.mediaplayerservice.ACTION_SERVICE_STARTED"
        /**
         * Sent from onPrepared, and again when a new-audio request repeats the loaded URL.
         */
        const val Broadcast_MEDIA_PLAYER_INITIALIZED = "com.raltelor.android.mediaplayerservice.MEDIA_PLAYER_INITIALIZED"
        const val Broadcast_MEDIA_STATUS_CHANGED = "com.raltelor.android.mediaplayerservice.MEDIA_STATUS_CHANGED"
        /**
         * Sent only by stopMedia after a playing episode has been stopped.
         */
        const val Broadcast_MEDIA_PLAYING_FINISHED = "com.raltelor.android.mediaplayerservice.MEDIA_PLAYING_FINISHED"
        /**
         * Carries the next episode, its local path and the source URL when completion moves on
         * automatically.
         */
        const val Broadcast_MEDIA_PLAYING_COMPLETED = "com.raltelor.android.mediaplayerservice.Broadcast_MEDIA_PLAYING_COMPLETED"
        /**
         * Handled by playNewAudio with the extras "media" for the URL and "is_autoPlay".
         */
        const val Broadcast_PLAY_NEW_AUDIO = "com.raltelor.android.mediaplayerservice.ACTION_PLAY_NEW_AUDIO"
        const val Broadcast_APP_KILLED = "com.raltelor.android.mediaplayerservice.APP_KILLED"
        const val Broadcast_APP_LOGGED_OUT = "com.raltelor.android.mediaplayerservice.APP_LOGGED_OUT"
        /**
         * Sent on MEDIA_ERROR_UNKNOWN and when a new data source cannot be set.
         */
        const val Broadcast_ERROR_CLOSE_PLAYER = "com.raltelor.android.mediaplayerservice.ERROR_CLOSE_PLAYER"

        // Actions
        const val ACTION_PLAY = "com.raltelor.android.mediaplayerservice.ACTION_PLAY"
        /**
         * Set on the intents built by playbackAction. The notification attaches only play, pause,
         * forward and rewind; next and previous are still handled if they arrive.
         */
        const val ACTION_PAUSE = "com.raltelor.android.mediaplayerservice.ACTION_PAUSE"
        const val ACTION_PREVIOUS = "com.raltelor.android.mediaplayerservice.ACTION_PREVIOUS"
        const val ACTION_NEXT = "com.raltelor.android.mediaplayerservice.ACTION_NEXT"
        const val ACTION_STOP = "com.raltelor.android.mediaplayerservice.ACTION_STOP"
        const val ACTION_FORWARD_15 = "com.raltelor.android.mediaplayerservice.ACTION_FORWARD_15"
        const val ACTION_REWIND_15 = "com.raltelor.android.mediaplayerservice.ACTION_REWIND_15"
    }

    /**
     * Reacts to any system settings change but reports only a changed music volume. For example,
     * going from 0 to 5 is "unmute", from 5 to 0 is "mute", and from 5 to 7 is "vol".
     */
    private val mVolumeObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            audioManager?.let { audioManager ->
                val newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (volume != newVolume) {
                    val action = if (newVolume > 0 && volume == 0) "unmute" else if (volume > 0 && newVolume == 0) "mute" else "vol"
                    PodcastOmnitureHelper().sendOmnitureActionCall(
                        "media-ctl", action,
                        getEpisodeMetaData()
                    )
                    // The baseline is updated after reporting, so the next change is compared
                    // against this volume.
                    volume = newVolume
                }
            }
        }
    }

    /**
     * setPackage limits delivery to receivers in this app.
     */
    private fun prepareAndSendBroadcast(broadcastMessage: String) {
        val intent = Intent(broadcastMessage)
        intent.setPackage(applicationContext.packageName)
        sendBroadcast(intent)
    }

    /**
     * Adds the sender's package name as an extra. The broadcast is restricted to this app's
     * package only on Android 14 and above.
     */
    private fun sendErrorBroadcastWithPackageName(context: Context) {
        val intent = Intent(Broadcast_ERROR_CLOSE_PLAYER).apply {
            putExtra("package_name", context.packageName)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            intent.setPackage(applicationContext.packageName)
        }
        sendBroadcast(intent)
    }
}
