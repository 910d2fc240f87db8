/*
 * Shows one AI topic, loaded by the view model from the topic id in the launching intent and drawn
 * in a Compose view. The Compose callbacks send feedback to the view model and send copy, link and
 * scroll events to Omniture. A second, lifecycle-bound collector of the same UI state does the
 * side work. On the first success it marks the topic viewed and reports a screen view. It also
 * refreshes the paragraphs the audio player reads and rebuilds the toolbar menu on every emission.
 * Share and play appear only in the Success state, and play switches between start, pause and
 * resume based on the shared AudioPlayerHelper status.
 */
package com.raltelor.android.aitopicsfeed.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.appbar.MaterialToolbar
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.util.AITopicShareUtil
import com.raltelor.android.aitopicsfeed.util.AITopicViewedTracker
import com.raltelor.android.aitopicsfeed.viewmodel.AITopicDetailUiState
import com.raltelor.android.aitopicsfeed.viewmodel.AITopicDetailViewModel
import com.raltelor.android.player.audio.AudioPlayer
import com.raltelor.android.player.audio.AudioPlayerHelper
import com.raltelor.android.player.audio.AudioPlayerManager
import com.raltelor.android.player.audio.AudioStatus
import com.raltelor.android.player.audio.isInactive
import com.raltelor.android.player.audio.isPlaying
import com.raltelor.android.theme.LocalRaltelorColors
import com.raltelor.android.theme.appColors
import com.welrafen.wbmdcommons.receivers.ShareDataObservable
import kotlinx.coroutines.launch
import java.util.Observer

/**
 * Detail screen for a single AI topic.
 *
 * The toolbar offers share and play/pause actions; the audio player reads the
 * non-empty paragraphs of the topic summary through [AudioPlayerHelper] and
 * [AudioPlayerManager].
 */
class AITopicDetailActivity : AppCompatActivity(), Observer {

    /**
     * Scoped to this activity, so the Compose screen and observeUiState read the same uiState
     * flow, and it outlives configuration changes.
     */
    private val viewModel: AITopicDetailViewModel by viewModels()
    private var audioPlayer: AudioPlayer? = null
    /**
     * Handed by reference to the audio helpers, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private val contentList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The player's callback rebuilds the menu, so the play/pause icon follows the player's
        // state.
        audioPlayer = AudioPlayer(this) { invalidateOptionsMenu() }

        setContentView(R.layout.activity_ai_topic_detail)
        setupToolbar()

        // A missing extra yields 0L; the id is read again from the intent in each handler instead
        // of being stored.
        val topicId = intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
        viewModel.loadDetail(this, topicId)

        findViewById<ComposeView>(R.id.compose_view).setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            CompositionLocalProvider(LocalRaltelorColors provides appColors()) {
                AITopicDetailScreen(
                    uiState = uiState,
                    onHelpful = { viewModel.onHelpful() },
                    onNotHelpful = { viewModel.onNotHelpful() },
                    onDislike = { viewModel.onDislike() },
                    onSubmitFeedback = { options -> viewModel.onFeedbackSubmitted(options) },
                    onCopy = { text -> copyToClipboard(text, topicId) },
                    onRetry = { viewModel.loadDetail(this, topicId) },
                    onRefDividerScrollDown = { fireVirtualPageView("ref-dn", topicId) },
                    onArticleEnd = { fireArticleAction("end", topicId) },
                    onRefLinkClick = { index, url ->
                        fireArticleAction("ref-click-$index", topicId, url)
                        viewModel.openReferenceUrl(this, url)
                    }
                )
            }
        }

        // This collector handles what the Compose screen does not: view tracking, the audio text
        // and menu refreshes.
        observeUiState()
    }

    override fun onResume() {
        super.onResume()
        val topicId = intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
        // Sent on every resume, so returning from background counts again, unlike the once-only
        // tracking in observeUiState.
        RaltelorOmnitureHelper().sendPageViewCall(
            "other",
            "ai-tpc",
            "viewarticle",
            topicId.toString(),
            null,
            mapOf("wapp.cstmids" to "[tpc-content-id]$topicId")
        )
    }

    /**
     * Kept only in memory, so a recreated activity starts at false and marks and reports its first
     * Success again.
     */
    private var hasMarkedViewed = false

    private fun observeUiState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle restarts collection each time the activity is started again,
                // and the StateFlow replays its current value, so Success is handled again; the
                // flag keeps the tracking to one time.
                viewModel.uiState.collect { state ->
                    if (state is AITopicDetailUiState.Success) {
                        if (!hasMarkedViewed) {
                            hasMarkedViewed = true
                            val topicId = intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
                            AITopicViewedTracker(this@AITopicDetailActivity).markViewed(topicId)
                            // Report the first successful load as a SolraRen screen view.
                            com.raltelor.android.solraren.SolraRenManager.sendScreenViewWithPageName(
                                "raltelor.com/app/ai-tpc/viewarticle/$topicId",
                                com.raltelor.android.solraren.SolraRenManager.getCustomVariables("Daily Topic Brief")
                            )
                        }
                        // Trimmed, non-empty paragraphs feed the audio player.
                        val paragraphs = state.data.topicSummary
                            ?.mapNotNull { it.paragraph?.trim()?.takeIf(String::isNotEmpty) }
                            ?: emptyList()
                        // List equality compares contents, so re-emitting the same paragraphs does
                        // not reset the player. For example, paragraphs " A ", null and "  "
                        // become ["A"]. An all-empty summary leaves the previous list untouched.
                        if (paragraphs.isNotEmpty() && contentList != paragraphs) {
                            contentList.clear()
                            contentList.addAll(paragraphs)
                            // Forces the next play tap down the initialize-and-read path so the
                            // new text is read.
                            AudioPlayerHelper.updateStatus(AudioStatus.Inactive)
                        }
                    } else {
                        // After a loading or error state, a later Success with the same paragraphs
                        // differs from the now-empty list, so it refills the list and resets the
                        // audio status.
                        contentList.clear()
                    }
                    // Makes onCreateOptionsMenu re-check share and play visibility for the new
                    // state.
                    invalidateOptionsMenu()
                }
            }
        }
    }

    /**
     * Stages a deferred Omniture action for [mlink] and fires the paired page view.
     */
    private fun fireVirtualPageView(mlink: String, topicId: Long) {
        // The deferred action carries the custom ids; the page view that follows sends none.
        RaltelorOmnitureHelper()
            .markDeferredOmnitureAction(
                "ai-tpc-ar",
                mlink,
                mapOf("wapp.cstmids" to "[tpc-content-id]$topicId")
            )
        RaltelorOmnitureHelper().sendPageViewCall(
            "other",
            "ai-tpc",
            "viewarticle",
            topicId.toString(),
            null,
            null
        )
    }

    /**
     * Sends an Omniture action call with the topic id, plus `wapp.cstm` when a
     * link URL is present.
     */
    private fun fireArticleAction(mlink: String, topicId: Long, url: String? = null) {
        // For topic 42 and url "u", this gives {"wapp.cstmids": "[tpc-content-id]42", "wapp.cstm":
        // "u"}; without a url, only the first key.
        val custom: Map<String, String> = mapOf("wapp.cstmids" to "[tpc-content-id]$topicId")
            .let { base -> if (url != null) base + ("wapp.cstm" to url) else base }
        RaltelorOmnitureHelper().sendActionCall("ai-tpc-ar", mlink, "other", custom)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.header_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is blanked on both the action bar and the toolbar so no text shows.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = ""
        toolbar.title = ""
        // Safe calls let the toolbar layout lack these profile views.
        toolbar.findViewById<android.widget.FrameLayout>(R.id.profile_wrapper)?.visibility =
            android.view.View.GONE
        toolbar.findViewById<android.widget.ImageView>(R.id.profile_icon)?.visibility =
            android.view.View.GONE
    }

    // ---- Menu ----

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ai_topic_detail, menu)
        // Runs on each invalidateOptionsMenu and reads the state at that moment, not a collected
        // copy.
        val uiState = viewModel.uiState.value
        val isSuccess = uiState is AITopicDetailUiState.Success
        val actionPlay = menu.findItem(R.id.action_play)
        val actionShare = menu.findItem(R.id.action_share)

        actionShare.isVisible = isSuccess

        if (isSuccess) {
            AudioPlayerHelper.handlePlayMenuItem(this, actionPlay, contentList, true)
        } else {
            actionPlay.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.action_play -> {
                val topicId = intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
                // With an inactive status, this tracks the tap, initializes the player, stops any
                // podcast and reads contentList. While playing, it only pauses, without tracking.
                // In any other status, it tracks, stops any podcast and resumes.
                if (AudioPlayerHelper.status.isInactive()) {
                    fireArticleAction("play", topicId)
                    audioPlayer?.initialize { success ->
                        if (success) {
                            AudioPlayerManager.stopPodcastForArticlePlay(this)
                            // Reading starts only if initialize reports success; the id string
                            // "ai_topic_$topicId" keys the article.
                            AudioPlayerManager.readArticle(
                                this,
                                audioPlayer,
                                "ai_topic_$topicId",
                                contentList
                            ) { invalidateOptionsMenu() }
                        }
                    }
                } else if (AudioPlayerHelper.status.isPlaying()) {
                    audioPlayer?.pause()
                } else {
                    fireArticleAction("play", topicId)
                    AudioPlayerManager.stopPodcastForArticlePlay(this)
                    audioPlayer?.play()
                }
                true
            }
            R.id.action_share -> {
                openShareSheet()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openShareSheet() {
        val uiState = viewModel.uiState.value
        val articleId = intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
        // The share action itself is tracked from update().
        val title = (uiState as? AITopicDetailUiState.Success)?.data?.title ?: ""
        // The activity itself is passed as the Observer whose update() tracks the share.
        AITopicShareUtil.openShareSheet(this, articleId, title, this)
    }

    private fun copyToClipboard(text: String, topicId: Long) {
        // The copy is tracked before the clipboard write, on every copy.
        fireArticleAction("copy", topicId)
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("article", text))
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Releases the player before super.onDestroy.
        audioPlayer?.onDestroy()
        contentList.clear()
        // A share sheet dismissed without a share leaves this activity registered; remove it.
        ShareDataObservable.deleteObserver(this)
        super.onDestroy()
    }

    // Observer hook for ShareDataObservable: tracks the share action once,
    // then unregisters.
    @Deprecated("Deprecated in Java")
    override fun update(observable: java.util.Observable?, arg: Any?) {
        // Only ShareDataObservable notifications count. The observer is removed right after
        // tracking, so repeated notifications log only one share.
        if (observable is ShareDataObservable) {
            val topicId = intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
            fireArticleAction("share", topicId)
            ShareDataObservable.deleteObserver(this)
        }
    }

    companion object {
        /**
         * The single key used by newIntent and by every read of the topic id.
         */
        const val EXTRA_TOPIC_ID = "extra_topic_id"

        /**
         * Builds an intent that opens the detail screen for [topicId].
         */
        fun newIntent(context: Context, topicId: Long): Intent =
            Intent(context, AITopicDetailActivity::class.java).apply {
                // Stored as a Long to match the getLongExtra reads; another type would read back
                // as 0L.
                putExtra(EXTRA_TOPIC_ID, topicId)
            }
    }
}
