package com.raltelor.android.aitopicsfeed.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.api.AITopicsApi
import com.raltelor.android.aitopicsfeed.util.AITopicShareUtil
import com.raltelor.android.article.ArticleLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * ViewModel for the AI Topics article detail page. Loads topic detail
 * and exposes uiState, and sends the like/dislike/feedback action calls
 * to Omniture.
 */
class AITopicDetailViewModel : ViewModel() {

    private val _uiState = MutableStateFlow<AITopicDetailUiState>(AITopicDetailUiState.Loading)
    val uiState: StateFlow<AITopicDetailUiState> = _uiState.asStateFlow()

    private var loadedTopicId: Long = 0L
    private var isLiked: Boolean = false
    private var isDisliked: Boolean = false

    /**
     * Fetches the full AI Topic article detail from the server.
     *
     * @param context Android context used to create the API client and read strings.
     * @param topicId The topic ID.
     */
    fun loadDetail(context: Context, topicId: Long) {
        // The id is stored before the fetch, so actions report this topic even while loading or
        // after a failed load.
        loadedTopicId = topicId
        // Loading is reset so the previous topic's content isn't shown while the new one loads.
        _uiState.value = AITopicDetailUiState.Loading

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val api = AITopicsApi.create(context)
                // The session cookie is sent in the form "med_session=<value>".
                val sessionId = "med_session=" + SessionManager.getCookieByName(Cookie.med_session)
                // execute() blocks the thread, which is why this runs on the IO dispatcher.
                val response = api.getAITopicDetail(topicId, sessionId).execute()
                withContext(Dispatchers.Main) {
                    if (topicId != loadedTopicId) return@withContext
                    if (response.isSuccessful) {
                        val article = response.body()
                        if (article != null) {
                            _uiState.value = AITopicDetailUiState.Success(article)
                        } else {
                            _uiState.value = AITopicDetailUiState.Error(
                                context.getString(R.string.ai_topics_unable_to_load_article)
                            )
                        }
                    } else {
                        _uiState.value = AITopicDetailUiState.Error(
                            context.getString(R.string.ai_topics_unable_to_load_article)
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (topicId != loadedTopicId) return@withContext
                    _uiState.value = AITopicDetailUiState.Error(
                        context.getString(R.string.ai_topics_unable_to_load_article)
                    )
                }
            }
        }
    }

    /**
     * Thumb-up pressed. If already liked, un-like (fires "likerm").
     * If not liked, like it (fires "like") — clears dislike state.
     */
    fun onHelpful() {
        val omnitureAction: String
        // A second press toggles the like off. Liking always clears a dislike.
        if (isLiked) {
            omnitureAction = "likerm"
            isLiked = false
        } else {
            omnitureAction = "like"
            isLiked = true
            // Clear dislike state when transitioning to like
            if (isDisliked) {
                isDisliked = false
            }
        }
        fireArticleAction(omnitureAction)
    }

    /**
     * Thumb-down pressed. Fires "dislike" for a new dislike,
     * or "dislikerm" and clears the dislike state for an already-disliked topic.
     */
    fun onNotHelpful() {
        // Only a dislike recorded through feedback is removed here.
        if (isDisliked) {
            fireArticleAction("dislikerm")
            isDisliked = false
        } else {
            fireArticleAction("dislike")
        }
    }

    /**
     * Fires an article action call with the given omniture action code.
     */
    private fun fireArticleAction(omnitureAction: String) {
        // For topic 42 this gives "[tpc-content-id]42". Before any loadDetail call the id is 0.
        val contentId = "[tpc-content-id]$loadedTopicId"
        val omnitureHelper = RaltelorOmnitureHelper()
        omnitureHelper.sendActionCall(
            "ai-tpc-ar",
            omnitureAction,
            null,
            mapOf("wapp.cstmids" to contentId)
        )
    }

    /**
     * onDislike — fires a "dislike" omniture action call.
     */
    fun onDislike() {
        val contentId = "[tpc-content-id]$loadedTopicId"
        val omnitureHelper = RaltelorOmnitureHelper()
        omnitureHelper.sendActionCall(
            "ai-tpc-ar",
            "dislike",
            null,
            mapOf("wapp.cstmids" to contentId)
        )
    }

    /**
     * onDislikeRemoved — fires a "dislikerm" omniture action call.
     */
    fun onDislikeRemoved() {
        val contentId = "[tpc-content-id]$loadedTopicId"
        val omnitureHelper = RaltelorOmnitureHelper()
        omnitureHelper.sendActionCall(
            "ai-tpc-ar",
            "dislikerm",
            null,
            mapOf("wapp.cstmids" to contentId)
        )
    }

    /**
     * onFeedbackSubmitted — fires the ai-tpc-fb action call and marks the
     * topic as disliked.
     *
     * @param options List of FeedbackOption values the user selected.
     */
    fun onFeedbackSubmitted(options: List<FeedbackOption>) {
        // Selected codes are comma-joined, for example values "x" and "y" give "x,y". An empty
        // list sends an empty action string.
        val selectedCodes = options.joinToString(",") { it.mlinkValue }
        val contentId = "[tpc-content-id]$loadedTopicId"
        // The dislike flag is set only here, so a later thumb-down sends "dislikerm" instead of
        // "dislike".
        isDisliked = true
        // Disliking resets "liked" state
        isLiked = false
        val omnitureHelper = RaltelorOmnitureHelper()
        omnitureHelper.sendActionCall(
            "ai-tpc-fb",
            selectedCodes,
            null,
            mapOf("wapp.cstmids" to contentId)
        )
    }

    /**
     * Returns the user's specialtyId.
     */
    fun getUserSpecialtyId(context: Context): Int {
        return AITopicShareUtil.getUserSpecialtyId(context)
    }

    /**
     * Opens a reference URL on www.raltelor.com, pmc.ncbi.nlm.nih.gov or
     * pubmed.ncbi.nlm.nih.gov; other hosts are ignored.
     *
     * @param context Android context used to read strings and launch the article.
     * @param url The reference URL to open.
     */
    fun openReferenceUrl(context: Context, url: String) {
        val webViewTitle = context.getString(R.string.ai_topics_reference_webview_title)
        val uri = try {
            Uri.parse(url)
        } catch (e: Throwable) {
            null
        }
        // Host matching is case-insensitive. A URL that fails to parse or has no host gives an
        // empty host and opens nothing.
        val host = uri?.host?.lowercase() ?: ""
        if (host.isNullOrEmpty()) return
        // Only these three hosts open. Raltelor pages load as the app's own articles, and the NCBI
        // pages as third-party ones.
        val isThirdParty = when (host) {
            "www.raltelor.com" -> false
            "pmc.ncbi.nlm.nih.gov", "pubmed.ncbi.nlm.nih.gov" -> true
            else -> return
        }
        ArticleLauncher.invoke(
            context,
            url,
            webViewTitle,
            "ai-tpc-ar",
            "",
            "other",
            null,
            null,
            null,
            isThirdParty = isThirdParty
        )
    }
}
