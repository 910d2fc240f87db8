/*
 * Turns an article's readable components into plain-text strings and drives an AudioPlayer through
 * initialization, play and pause in response to screen audio events. Status sits in a StateFlow
 * that stays null until initialize supplies a starting value; after that, a coroutine relays the
 * player's debounced status into it. The player is created on the first playback toggle that has
 * an article, which also builds the content list and starts the relay job. destroy releases both,
 * so a later toggle rebuilds them. Lifecycle pause and resume only restart audio that this manager
 * itself paused.
 */
package wbmd.mobile.nativearticles.domain.audio

import android.content.Context
import android.util.Log

import androidx.core.text.HtmlCompat

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import wbmd.mobile.composetoolkit.SharedPreferencesDelegate
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleBlockQuote
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.data.model.ArticleInlineGreybox
import wbmd.mobile.nativearticles.data.model.ArticleList
import wbmd.mobile.nativearticles.data.model.ArticlePullQuote
import wbmd.mobile.nativearticles.data.model.ArticleTable
import wbmd.mobile.nativearticles.data.model.ArticleText
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.video.ArticleMediaManager

/**
 * When createPlayer is null, TogglePlayback events return at once and no player is ever built.
 */
class ArticleAudioManager(
    private val context: Context,
    private val scope: CoroutineScope,
    private val createPlayer: ((Context) -> AudioPlayer?)?
) : ArticleMediaManager() {
    override val name = "audio"

    companion object {
        private const val TAG = "ArticleAudioManager"
        private const val KEY_SETTINGS_SHEET_SHOWN = "article_audio_settings_sheet_shown"
    }

    /**
     * Null until a TogglePlayback arrives with an article, and null again after destroy.
     */
    private var audioPlayer: AudioPlayer? = null
    private var audioStatusJob: Job? = null

    /**
     * Null means no initial status has been set yet; toggles are ignored and player updates are
     * dropped while it stays null.
     */
    private val _audioStatus = MutableStateFlow<AudioPlayerStatus?>(null)
    val audioStatus: StateFlow<AudioPlayerStatus?> = _audioStatus.asStateFlow()

    /**
     * Plain-text segments in article order, handed to the player when it is initialized from the
     * Inactive state.
     */
    private var audioContentList: List<String> = emptyList()

    /**
     * Limits the settings sheet to one automatic showing, stored by SharedPreferencesDelegate
     * under this file name and key with a default of false.
     */
    private var settingSheetShown by SharedPreferencesDelegate(
        context,
        "article_prefs",
        false,
        KEY_SETTINGS_SHEET_SHOWN
    )

    private val _showSettings = MutableStateFlow(false)

    val showSettings = _showSettings.asStateFlow()

    /**
     * Set only when pause() actually interrupts playback, so resume() never restarts audio the
     * user stopped.
     */
    private var wasPaused = false

    /**
     * Must run after audioPlayer is assigned, because the launched collector reads audioPlayer; if
     * it is still null, the job ends without collecting.
     */
    private fun prepareAudioPlayer(article: Article) {
        val builtContent = mutableListOf<String>()
        // Null or blank strings are skipped and HTML is flattened, so "<b>Hi</b> there" is stored
        // as "Hi there".
        fun String?.addIfValid() {
            this
                ?.ifBlank { null }
                ?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString() }
                ?.let { builtContent.add(it) }
        }
        article.components.forEach { component ->
            when (component) {
                is ArticleText -> component.body.addIfValid()
                is ArticleImage -> component.data?.caption.addIfValid()
                is ArticleTable -> component.data?.caption.addIfValid()
                is ArticleInlineGreybox -> component.body.addIfValid()
                is ArticleBlockQuote -> component.body.addIfValid()
                is ArticlePullQuote -> component.body.addIfValid()
                is ArticleList -> {
                    // Each list item becomes a separate entry rather than one joined string.
                    component.items.forEach { listItem ->
                        listItem.body.addIfValid()
                    }
                }
                else -> Unit
            }
        }
        this.audioContentList = builtContent.toList()
        Log.d(TAG, "Built content list with ${audioContentList.size} items for audio playback")
        // Cancels the previous relay so that only one collector writes status.
        audioStatusJob?.cancel()
        audioStatusJob = scope.launch {
            audioPlayer
                ?.status
                ?.debounce(100.milliseconds)
                ?.collectLatest { status ->
                    // Player updates are ignored until an initial status has been set
                    _audioStatus.update { current -> current?.let { status } }
                    updatePlaybackState()
                }
        }
    }

    /**
     * _audioStatus keeps its last value here, so the next toggle acts on that status with a
     * freshly created player.
     */
    override fun destroy() {
        wasPaused = false

        audioPlayer?.destroy()
        audioPlayer = null

        audioStatusJob?.cancel()
        audioStatusJob = null
    }

    val supportsBackgroundPlayback: Boolean
        get() = audioPlayer?.supportsBackgroundPlayback == true

    /**
     * article and url matter only for TogglePlayback; starting from Inactive needs both.
     */
    fun handleEvent(event: ArticleScreenEvent.AudioEvent, article: Article? = null, url: String? = null) {
        when (event) {
            ArticleScreenEvent.AudioEvent.ShowSettingsBottomSheet -> {
                if (!settingSheetShown) {
                    _showSettings.update { true }
                    settingSheetShown = true
                }
            }
            ArticleScreenEvent.AudioEvent.HideSettingsBottomSheet -> {
                _showSettings.update { false }
            }
            ArticleScreenEvent.AudioEvent.TogglePlayback -> {
                if (createPlayer == null) return

                // Toggles do nothing until initialize has set a non-null status.
                val playerStatus = audioStatus.value ?: return
                // The player and its content are built on the first toggle; without an article the
                // toggle stops before creating the player.
                if (audioPlayer == null) {
                    if (article == null) return
                    audioPlayer = createPlayer(context)
                    prepareAudioPlayer(article)
                }

                // Uses the status read before the player was created, so a first toggle with
                // status Inactive initializes the new player.
                when (playerStatus) {
                    AudioPlayerStatus.Play -> audioPlayer?.pause(true)
                    AudioPlayerStatus.Pause -> audioPlayer?.play(true)
                    // Preparing is treated like playing, so a toggle cancels startup.
                    AudioPlayerStatus.Preparing -> audioPlayer?.pause(true)
                    AudioPlayerStatus.Inactive -> {
                        // A blank GUID counts as missing.
                        val articleGuid = article?.guid?.ifBlank { null }
                        if (article == null || articleGuid == null) {
                            Log.w(TAG, "Playback aborted. Article has no GUID.")
                        } else {
                            // A null url returns from handleEvent without initializing or showing
                            // settings.
                            audioPlayer?.initialize(
                                context,
                                url ?: return,
                                articleGuid,
                                audioContentList,
                                article.title
                            )
                            // Offers the settings sheet after a start; it is skipped if the sheet
                            // was already shown.
                            handleEvent(ArticleScreenEvent.AudioEvent.ShowSettingsBottomSheet)
                        }
                    }
                    AudioPlayerStatus.Error -> {
                        // From Error, a toggle retries by calling play.
                        audioPlayer?.play(true)
                    }
                }
            }
        }
    }

    /**
     * Must be called before any toggle can act; passing null keeps toggles disabled.
     */
    fun initialize(initialStatus: AudioPlayerStatus?) {
        _audioStatus.update { initialStatus }
    }

    /**
     * Because Preparing counts as playing, pause() also interrupts a startup.
     */
    override val isPlaying: Boolean
        get() = audioStatus.value == AudioPlayerStatus.Play ||
            audioStatus.value == AudioPlayerStatus.Preparing

    override fun pause() {
        // Only pause if audio is playing or preparing
        if (isPlaying) {
            // Lifecycle pauses pass false, whereas user toggles pass true.
            audioPlayer?.pause(false)
            wasPaused = true
        }
    }

    override fun resume() {
        // Only resume if we were the ones who paused it
        if (wasPaused) {
            audioPlayer?.play(false)
            wasPaused = false
        }
    }
}
