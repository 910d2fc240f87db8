/*
 * Loads the AI topics feed for the user's specialty and exposes it to the UI as LiveData: items,
 * loading flag, error text, feed state and last-updated text. loadFeed runs the network call on an
 * IO coroutine, then switches to the main thread to turn cards into items and publish each result.
 * loadFeed, markViewed, refreshViewedState and the card mapping all share one viewed tracker,
 * created on first use, so no item is marked viewed until loadFeed has run once. A separate
 * StateFlow carries scroll-to-top requests.
 */
package com.raltelor.android.aitopicsfeed.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltelor.android.Settings
import com.raltelor.android.aitopicsfeed.api.AITopicsApi
import com.raltelor.android.aitopicsfeed.model.AITopicCard
import com.raltelor.android.aitopicsfeed.model.AITopicItem
import com.raltelor.android.aitopicsfeed.model.AITopicReference
import com.raltelor.android.aitopicsfeed.model.CardStyle
import com.raltelor.android.aitopicsfeed.util.AITopicViewedTracker
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.homescreen.user.UserProfileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.session.SessionManager

class AITopicsFeedViewModel : ViewModel() {

    enum class FeedState { LOADING, LOADED, EMPTY, ERROR }

    private val _feedItems = MutableLiveData<List<AITopicItem>?>()
    val feedItems: LiveData<List<AITopicItem>?> = _feedItems

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _feedState = MutableLiveData<FeedState>(FeedState.LOADING)
    val feedState: LiveData<FeedState> = _feedState

    private val _lastUpdatedText = MutableLiveData<String?>()
    val lastUpdatedText: LiveData<String?> = _lastUpdatedText

    private var viewedTracker: AITopicViewedTracker? = null

    /**
     * Holds a timestamp rather than a flag so each triggerScrollToTop call emits a new value,
     * since a StateFlow drops assignments equal to its current value.
     */
    private val _scrollToTopTrigger = MutableStateFlow(0L)
    val scrollToTopTrigger: StateFlow<Long> = _scrollToTopTrigger

    fun triggerScrollToTop() {
        _scrollToTopTrigger.value = System.currentTimeMillis()
    }

    /**
     * Must be called on the main thread because it sets LiveData values directly before launching
     * the request.
     */
    fun loadFeed(context: Context) {
        _isLoading.value = true
        _feedState.value = FeedState.LOADING
        _error.value = null

        // Only the first call's context builds the tracker, and later calls reuse it.
        if (viewedTracker == null) {
            viewedTracker = AITopicViewedTracker(context)
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val api = AITopicsApi.create(context)
                val cookieValue = "med_session=${SessionManager.getCookieByName(Cookie.med_session)}"

                // Falls back to specialty ID 17 when the stored value is missing or not a number
                val settings = Settings.singleton(context)
                val specialtyId = settings.getSetting(
                    UserProfileProvider.getUserSpecialityIDKey(context),
                    "17"
                )?.toIntOrNull() ?: 17

                // execute() blocks, which is why the request runs on the IO dispatcher.
                val response = api.getAITopicsFeed(specialtyId, cookieValue).execute()

                // On a failed response the previous feed items stay in place, and only the error
                // and state change.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val feedResponse = response.body()
                        val cards = feedResponse?.cards ?: emptyList()
                        // Clearing runs before mapping because toAITopicItem reads the tracker to
                        // set each item's viewed flag.
                        feedResponse?.metadata?.createdDate?.let { createdDate ->
                            viewedTracker?.clearIfNewFeed(createdDate)
                        }
                        val items = cards.mapIndexed { index, card -> card.toAITopicItem(index) }
                        _feedItems.value = items
                        _feedState.value = if (items.isEmpty()) FeedState.EMPTY else FeedState.LOADED
                        _lastUpdatedText.value = formatLastUpdatedText(feedResponse?.metadata?.recordAgeMs)
                    } else {
                        _error.value = "Error ${response.code()}: ${response.message()}"
                        _feedState.value = FeedState.ERROR
                    }
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _error.value = e.message ?: "Unknown error occurred"
                    _feedState.value = FeedState.ERROR
                    _isLoading.value = false
                }
            }
        }
    }

    /**
     * Items without a userTopicId are neither recorded nor updated, and other items are matched by
     * id and replaced with a copy marked viewed.
     */
    fun markViewed(item: AITopicItem) {
        val userTopicId = item.userTopicId ?: return
        viewedTracker?.markViewed(userTopicId)
        _feedItems.value = _feedItems.value?.map {
            if (it.id == item.id) it.copy(isViewed = true) else it
        }
    }

    /**
     * Re-reads the viewed flag of every item that has a userTopicId, and does nothing before
     * loadFeed has created the tracker.
     */
    fun refreshViewedState() {
        val tracker = viewedTracker ?: return
        _feedItems.value = _feedItems.value?.map { item ->
            item.userTopicId?.let { item.copy(isViewed = tracker.isViewed(it)) }
                ?: item
        }
    }

    private fun AITopicCard.toAITopicItem(position: Int): AITopicItem {
        val hasImage = !thumbnailUrl.isNullOrEmpty()
        // A card with a thumbnail always uses the image style, and the rest alternate by position,
        // so position 0 is DARK and position 1 is LIGHT.
        val cardStyle = when {
            hasImage -> CardStyle.WITH_IMAGE
            position % 2 == 0 -> CardStyle.DARK
            else -> CardStyle.LIGHT
        }

        val sourcesText = buildSourcesText(references)

        // The id falls back to the position as text when userTopicId is null, and cardIndex counts
        // from 1.
        return AITopicItem(
            id = userTopicId?.toString() ?: position.toString(),
            cardIndex = position + 1,
            userTopicId = userTopicId,
            basedOnText = "Based on your specialty & recent searches",
            title = title ?: "",
            description = topicSummary ?: "",
            sourcesText = sourcesText,
            imageUrl = thumbnailUrl,
            isViewed = userTopicId?.let { viewedTracker?.isViewed(it) } ?: false,
            hasImage = hasImage,
            cardStyle = cardStyle
        )
    }

    private fun buildSourcesText(references: List<AITopicReference>?): String {
        if (references.isNullOrEmpty()) return ""
        // The LinkedHashMap keeps sources in first-seen order, references with a null or blank
        // source are skipped, and a repeated publication under one source is kept once.
        val groups = LinkedHashMap<String, MutableList<String>>()
        references.forEach { ref ->
            val source = ref.contentSource?.takeIf { it.isNotBlank() } ?: return@forEach
            val publication = ref.publicationName?.takeIf { it.isNotBlank() }
            val publications = groups.getOrPut(source) { mutableListOf() }
            publication?.let { if (!publications.contains(it)) publications.add(it) }
        }
        if (groups.isEmpty()) return ""
        // For the references (A, X), (A, X) and (B, no publication), the result is "Sources: A
        // (X), B".
        return "Sources: " + groups.entries.joinToString(", ") { (source, pubs) ->
            if (pubs.isEmpty()) source else "$source (${pubs.joinToString(", ")})"
        }
    }

    private fun formatLastUpdatedText(recordAgeMs: Long?): String? {
        if (recordAgeMs == null) return null
        // For 5,400,000 ms, hours is 1 and the text is "1 hours ago", dropping the 30 minutes;
        // 1,800,000 ms gives "30 minutes ago", and anything under a minute gives "0 minutes ago".
        val hours = recordAgeMs / (1000 * 60 * 60)
        val minutes = (recordAgeMs % (1000 * 60 * 60)) / (1000 * 60)
        return if (hours > 0) {
            "$hours hours ago"
        } else {
            "$minutes minutes ago"
        }
    }

    companion object {
        /**
         * Reads the boolean remote config key isAITopicFeedEnabled through a new RemoteConfig
         * instance on each call.
         */
        fun isAITopicFeedEnabled(): Boolean {
            return RemoteConfig().mFirebaseRemoteConfig.getBoolean("isAITopicFeedEnabled")
        }
    }
}
