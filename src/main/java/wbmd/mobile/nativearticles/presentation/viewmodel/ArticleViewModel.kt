/*
 * Loads one article, either from the repository by id or from JSON handed in through the params,
 * and turns it into screen state. The raw text goes through the parser, a content-type check and a
 * URL and GUID normalisation before the presentation manager receives it; any failure becomes an
 * Error state, which may ask for a WebView fallback. Media, image, form, engagement, effect and
 * toast managers are built from factories bound to viewModelScope, and their flows are merged into
 * one uiState. UI input arrives through handleEvent, which either acts directly or hands the event
 * to a manager. Unless its branch returns early, handleEvent then records the event for analytics.
 */
package wbmd.mobile.nativearticles.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import com.welrafen.wbmdcommons.receivers.ShareDataObservable
import java.util.Locale
import java.util.Observable
import java.util.Observer
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.Error
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.ArticleSource
import wbmd.mobile.nativearticles.api.ArticleUrlParser
import wbmd.mobile.nativearticles.api.FallbackReason
import wbmd.mobile.nativearticles.api.config.ArticleUiElement
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.api.handlers.ShareHandler
import wbmd.mobile.nativearticles.api.providers.SaveUrlArticleManager
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleComponent
import wbmd.mobile.nativearticles.data.model.ArticleContentType
import wbmd.mobile.nativearticles.data.model.ArticleVideo
import wbmd.mobile.nativearticles.domain.ArticleEffectManager
import wbmd.mobile.nativearticles.domain.ArticleScreenEffect
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics.LifecycleErrorType
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics.LifecycleErrorType.DECODING_ERROR
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics.LifecycleErrorType.NETWORK_ERROR
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics.LifecycleErrorType.NOT_SUPPORTED
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics.LifecycleErrorType.NO_DATA
import wbmd.mobile.nativearticles.domain.analytics.ArticleAnalytics.LifecycleErrorType.NO_INTERNET_CONNECTION
import wbmd.mobile.nativearticles.domain.analytics.EventTrackingManager
import wbmd.mobile.nativearticles.domain.audio.ArticleAudioManager
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus
import wbmd.mobile.nativearticles.domain.engagement.Engagement
import wbmd.mobile.nativearticles.domain.engagement.EngagementManager
import wbmd.mobile.nativearticles.domain.error.ArticleErrorMapper
import wbmd.mobile.nativearticles.domain.error.ArticleErrorResult
import wbmd.mobile.nativearticles.domain.image.ArticleImageManager
import wbmd.mobile.nativearticles.domain.media.ArticleMediaCoordinationManager
import wbmd.mobile.nativearticles.domain.media.DefaultArticleMediaCoordinationManager
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.UrlNavigationHandler
import wbmd.mobile.nativearticles.domain.parser.ArticleParseResult
import wbmd.mobile.nativearticles.domain.parser.ArticleParser
import wbmd.mobile.nativearticles.domain.presentation.ArticlePresentation
import wbmd.mobile.nativearticles.domain.presentation.ArticlePresentationManager
import wbmd.mobile.nativearticles.domain.presentation.ComponentProjection
import wbmd.mobile.nativearticles.domain.qna.FormManager
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshot
import wbmd.mobile.nativearticles.domain.repository.ArticleRepository
import wbmd.mobile.nativearticles.domain.toast.ArticleTextToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleToast
import wbmd.mobile.nativearticles.domain.toast.ArticleToastManager
import wbmd.mobile.nativearticles.domain.tooltip.TooltipManager
import wbmd.mobile.nativearticles.domain.video.ArticleVideoManager
import wbmd.mobile.nativearticles.domain.video.ArticleVideoPlayerState
import wbmd.mobile.nativearticles.presentation.state.CooldownStateFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Manager factories receive viewModelScope, so every coroutine those managers start is cancelled
 * with this ViewModel. The audio factory may return null; the audio-related uiState fields then
 * fall back to null or false.
 */
public class ArticleViewModel internal constructor(
    private val params: ArticleParams,
    private val logo: Int?,
    private val shareHandler: ShareHandler?,
    private val repository: ArticleRepository,
    videoManagerFactory: (CoroutineScope) -> ArticleVideoManager,
    audioManagerFactory: (CoroutineScope) -> ArticleAudioManager?,
    private val imageManager: ArticleImageManager,
    private val saveUrlArticleManager: SaveUrlArticleManager?,
    private val urlNavigationHandler: UrlNavigationHandler,
    private val navigationHandler: NavigationHandler?,
    private val engagementManager: EngagementManager?,
    formManagerFactory: (CoroutineScope) -> FormManager,
    presentationManagerFactory: (CoroutineScope, List<ComponentProjection>) -> ArticlePresentationManager,
    effectManagerFactory: (CoroutineScope, StateFlow<ArticleScreenState>) -> ArticleEffectManager,
    public val adsDelegate: ArticleAdsDelegate?,
    public val tooltipManager: TooltipManager?,
    private val eventTrackingManager: EventTrackingManager,
    private val errorMapper: ArticleErrorMapper,
    private val parser: ArticleParser,
    private val hiddenElements: Set<ArticleUiElement>,
    private val additionalSupportedContentTypes: Set<ArticleContentType>,
    private val toastManager: ArticleToastManager,
) : ViewModel() {

    companion object {
        /**
         * Log tag shared by every Log call in this class.
         */
        private const val TAG = "ArticleViewModel"
    }

    // Best available identifier of the article for analytics
    private val fallbackId: String =
        if (params.id.isNotBlank()) params.id
        else (if (!params.contentId.isNullOrBlank()) params.contentId
        else (if (!params.numericArticleId.isNullOrBlank()) params.numericArticleId else ""))
    /**
     * Holds the running fetch coroutine, so that the next Load or Refresh can cancel it before
     * starting another one.
     */
    private var fetchJob: Job? = null

    // -- State Holders --
    private val _screenState = MutableStateFlow<ArticleScreenState>(ArticleScreenState.Loading)
    /**
     * Null means the top bar shows neither logo nor text; only TitleVisibilityChanged sets this
     * value.
     */
    private val _title = MutableStateFlow<ArticleScreenState.Ui.Title?>(null)
    /**
     * Stays null until a GUID and a save manager are both available; otherwise it holds the answer
     * from saveUrlArticleManager.isContentSaved.
     */
    private val _articleSaved = MutableStateFlow<Boolean?>(null)
    /**
     * Turned on by onRendered and turned off again once the tooltip config's auto-show timeout has
     * passed.
     */
    private val _showPlayTooltip = MutableStateFlow(false)
    /**
     * Its stateFlow feeds the showLoader slot of uiState. It becomes true only when a Refresh
     * arrives while the screen is not in Loading, and fetchArticle resets it to false after each
     * result or exception.
     */
    private val _isRefreshing = CooldownStateFlow(false, viewModelScope, Dispatchers.Main.immediate)

    // -- Manager States --
    private val videoManager = videoManagerFactory(viewModelScope)
    /**
     * Null when the factory gives no audio support; every use below goes through a safe call.
     */
    private val audioManager = audioManagerFactory(viewModelScope)
    private val formManager = formManagerFactory(viewModelScope)
    /**
     * formManager has to be initialised before this line, because it is passed in as the only
     * component projection. Kotlin runs property initialisers top to bottom, so moving it below
     * here would pass an uninitialised value.
     */
    private val presentationManager =
        presentationManagerFactory(viewModelScope, listOf(formManager))
    /**
     * _screenState is declared above for the same ordering reason; the effect manager receives the
     * live flow, not a copy of its current value.
     */
    private val effectManager = effectManagerFactory(viewModelScope, _screenState)
    /**
     * Unlike the other managers this one is built here rather than injected; init fills it and
     * onCleared releases it.
     */
    private val mediaCoordinationManager: ArticleMediaCoordinationManager = DefaultArticleMediaCoordinationManager()

    // Expose effects
    public val effects: Flow<ArticleScreenEffect> get() = effectManager.effects

    // Expose media players
    public val players: StateFlow<Map<String, ExoPlayer>> get() = videoManager.players

    // Combined UI state that includes all manager states
    public val uiState: StateFlow<ArticleScreenState.Ui> =
        combine(
            _title,
            imageManager.images,
            _articleSaved,
            videoManager.states,
            audioManager?.audioStatus ?: flowOf(null),
            _showPlayTooltip,
            audioManager?.showSettings ?: flowOf(false),
            _isRefreshing.stateFlow,
            engagementManager?.state ?: flowOf(null),
            formManager.snapshot,
            engagementManager?.showDisclosures ?: flowOf(false),
            presentationManager.presentation,
        ) { arr ->
            val title = arr[0] as? ArticleScreenState.Ui.Title
            // combine over more than five flows passes its values as an untyped array. Each index
            // is the position of its flow in the list above, so reordering or adding flows means
            // updating every cast here.
            val images = arr[1] as? ArticleScreenState.Ui.FullScreenImages
            val audioSaved = arr[2] as? Boolean
            @Suppress("UNCHECKED_CAST")
            val videos = arr[3] as Map<String, ArticleVideoPlayerState>
            val audioStatus = arr[4] as? AudioPlayerStatus
            val showPlayTooltip = arr[5] as Boolean
            val showAudioSettings = arr[6] as Boolean
            val showLoader = arr[7] as Boolean
            // Index 11 is read before index 8 because the engagement state needs the article
            // context taken from the presentation.
            val presentation = arr[11] as? ArticlePresentation
            val context = presentation?.article?.context
            // Engagement entries are filtered through the article context. If nothing visible is
            // left, the state becomes null so the UI hides the section.
            val engagementState = (arr[8] as Engagement?)
                ?.withSuppressed(context)
                ?.takeIf { it.hasVisibleEntries }
            val formsSnapshot = arr[9] as FormsSnapshot
            val showDisclosures = arr[10] as Boolean
            // Needs a share handler. With no presentation the context is null, and null != true,
            // so the button still shows as long as a handler exists.
            val showShareButton = shareHandler != null && context?.suppressShare != true

            // The arguments are positional, so they must follow the parameter order of Ui. stateIn
            // with Eagerly starts collecting at construction and exposes an empty Ui() until
            // combine produces its first value.
            ArticleScreenState.Ui(
                title,
                presentation,
                images,
                audioSaved,
                audioStatus,
                videos,
                showPlayTooltip,
                showAudioSettings,
                showDisclosures,
                showLoader,
                engagementState,
                formsSnapshot,
                showShareButton,
                hiddenElements,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, ArticleScreenState.Ui())

    // Main Screen State (Loading, Success, Error)
    public val screenState: StateFlow<ArticleScreenState> = _screenState.asStateFlow()

    // Toast messages shown on the article screen
    public val toasts: Flow<ArticleToast> get() = toastManager.toasts

    /**
     * Every property referenced below from this point on is a getter with no backing field, so it
     * is safe to call even though it is declared later in the class.
     */
    init {
        // Initialize the media coordination manager with all managers for mutual exclusion
        mediaCoordinationManager.initialize(listOfNotNull(audioManager, videoManager, imageManager))

        // Initialize managers
        audioManager?.initialize(if (params.isThirdParty) null else AudioPlayerStatus.Inactive)

        // Image and engagement managers read the current article when they need it
        imageManager.initialize { article }
        // The lambdas read the article at the time they are called rather than capturing it now,
        // because no article has been presented yet.
        engagementManager?.initialize { article }

        // Validate params before proceeding
        if (params.source is ArticleSource.Url && params.id.isBlank()) {
            // Invalid params - fallback to WebView
            _screenState.update {
                // A URL source whose id is blank skips loading and the ads calls entirely and goes
                // straight to a WebView fallback. onCleared likewise skips the ads destroy call
                // when the id is blank.
                nativeContentFallback(
                    FallbackReason.LoadFailed(
                        "Invalid article URL: ${(params.source as ArticleSource.Url).url}. Unable to extract article ID."
                    ),
                    (params.source as ArticleSource.Url).url,
                )
            }
        } else {
            // Initialize ads delegate with PVID provider and lifecycle (if delegate is provided)
            adsDelegate?.let { delegate ->
                delegate.setPvidProvider { eventTrackingManager.currentPvid }
                // The ads delegate gets a PVID provider that reads eventTrackingManager on each
                // call, so it always sees the current PVID.
                delegate.onArticleViewCreated(params.id)
            }

            // Starts the fetch. Because handleEvent is used, the Load event is also passed to
            // analytics.
            handleEvent(ArticleScreenEvent.Load)

            // No article is presented yet, so this produces the Logo title when a logo was given
            // and null otherwise.
            handleEvent(ArticleScreenEvent.TitleVisibilityChanged(true))
        }
    }

    /**
     * Dispatches a screen event to the matching manager and records it for analytics.
     */
    public fun handleEvent(event: ArticleScreenEvent.ViewModelEvent) {
        // Only the branches for ToggleSave and Share can return early. Every other branch falls
        // through to the analytics call at the bottom.
        when (event) {
            // -- Main Lifecycle --
            is ArticleScreenEvent.Load -> fetchArticle(isRefresh = false)
            is ArticleScreenEvent.Refresh -> fetchArticle(isRefresh = true)

            // Video is always paused. Audio is paused only when it cannot play in the background,
            // or when there is no audio manager at all, in which case the safe call does nothing.
            ArticleScreenEvent.PauseResources -> {
                // Audio that supports background playback keeps playing.
                if (audioManager?.supportsBackgroundPlayback != true) audioManager?.pause()
                videoManager.pause()
            }

            // Both players are resumed unconditionally; a player that was never paused receives
            // the resume call as well.
            ArticleScreenEvent.ResumeResources -> {
                audioManager?.resume()
                videoManager.resume()
            }

            // Audio with background playback survives this event, but onCleared destroys it anyway
            // once the ViewModel is gone.
            ArticleScreenEvent.DestroyResources -> {
                // Audio that supports background playback is not destroyed here.
                if (audioManager?.supportsBackgroundPlayback != true) audioManager?.destroy()
                videoManager.destroy()
            }

            // -- Event Dispatchers to Managers --
            is ArticleScreenEvent.AudioEvent -> audioManager?.handleEvent(event, article, url)

            is ArticleScreenEvent.EngagementEvent -> {
                // The call runs in a coroutine, so the analytics call below may happen before it
                // finishes. handleEvent is passed in so the engagement manager can dispatch
                // further events back through this method.
                viewModelScope.launch {
                    engagementManager?.handleEvent(event, ::handleEvent)
                }
            }

            is ArticleScreenEvent.FormEvent -> viewModelScope.launch {
                // Also launched, so form handling can suspend without blocking this call.
                formManager.handleEvent(event)
            }

            is ArticleScreenEvent.ImageEvent -> imageManager.handleEvent(event)

            is ArticleScreenEvent.VideoEvent -> videoManager.handleEvent(event)

            // -- Direct Events --
            ArticleScreenEvent.OnRendered -> {
                // onRendered returns immediately unless the screen is in Success and an article
                // exists.
                onRendered()
            }

            is ArticleScreenEvent.TitleVisibilityChanged -> _title.update {
                val title = article?.title
                when {
                    event.isVisible && logo != null -> {
                        ArticleScreenState.Ui.Title.Logo(logo)
                    }

                    !event.isVisible && !title.isNullOrBlank() -> {
                        ArticleScreenState.Ui.Title.Text(title)
                    }

                    else -> null
                }
            }

            ArticleScreenEvent.ToggleSave -> {
                // Returning here, and on a missing GUID below, skips the analytics call at the end
                // of handleEvent.
                val article = article ?: return
                val guid = articleGuid
                if (guid == null) {
                    Log.w(TAG, "ToggleSave ignored. Article has no GUID.")
                    return
                }
                // Without a save manager nothing is toggled, and the update below sets
                // _articleSaved to null.
                saveUrlArticleManager?.let {
                    // A null or blank article title is replaced by params.title. With no
                    // params.title it becomes "".
                    val articleTitle = article.title?.ifBlank { params.title } ?: params.title ?: ""
                    // Both the toggle and the later lookup use saveUrl, the GUID and
                    // isVideoArticle, so the saved state is queried with the same key that was
                    // written.
                    it.toggleSaveContent(
                        url = saveUrl,
                        articleGuid = guid,
                        title = articleTitle,
                        saveType = 2,
                        date = params.date.orEmpty(),
                        imageUrl = params.imageUrl.orEmpty(),
                        byline = params.bylineTxt.orEmpty(),
                        contentId = params.contentId.orEmpty(),
                        isThirdPartyArticle = params.isThirdParty,
                        isVideoArticle = isVideoArticle,
                    )
                }
                // Reads the stored result back instead of flipping the flag locally, so the UI
                // shows what the save manager actually holds.
                _articleSaved.update {
                    saveUrlArticleManager?.isContentSaved(
                        url = saveUrl,
                        articleGuid = guid,
                        isVideoArticle = isVideoArticle,
                    )
                }
            }

            is ArticleScreenEvent.OnLinkClick -> {
                // The URL handler decides first; only the result decides whether the WebView or a
                // toast is used.
                when (val result =
                    urlNavigationHandler.handleUrl(
                        context = event.context,
                        url = event.url,
                        config = NavigationConfig(isVideoArticle = isVideoArticle)
                    )) {
                    is NavigationResult.Handled -> {
                        // No action needed
                    }

                    is NavigationResult.LoadInWebView, NavigationResult.NotHandled -> {
                        // LoadInWebView and NotHandled both end here. Without a navigation handler
                        // the click has no effect.
                        navigationHandler?.openInWebView(
                            context = event.context,
                            url = event.url,
                            params = params,
                        )
                    }

                    is NavigationResult.Error -> {
                        // The error text from the navigation result is shown as a toast on this
                        // screen.
                        toastManager.show(
                            ArticleToast(
                                message = ArticleTextToastMessage(result.error)
                            )
                        )
                    }
                }
            }

            is ArticleScreenEvent.Share -> {
                // With no article loaded nothing is shared, and the early return also skips event
                // tracking.
                val article = article ?: return
                // The canonical values come from the article context; url and params.title are
                // passed as the fallbacks when those are missing.
                shareHandler?.share(
                    context = event.context,
                    canonicalUrl = article.context.pageUrl,
                    fallbackUrl = url,
                    articleTitle = article.title,
                    fallbackTitle = params.title,
                    observer = object : Observer {
                        // The override has to repeat the deprecation of java.util.Observer.update.
                        @Deprecated(message = "Deprecated in Java")
                        override fun update(observable: Observable?, arg: Any?) {
                            // Only updates from ShareDataObservable carrying a String channel
                            // count as a share. Any other update is ignored and the observer stays
                            // registered.
                            if (observable is ShareDataObservable && arg is String) {
                                eventTrackingManager.trackShareEvent(
                                    article = article,
                                    numericArticleId = params.numericArticleId,
                                    shareChannel = arg
                                )
                                // The observer removes itself after the first share it tracks, so
                                // a single share is recorded once.
                                ShareDataObservable.deleteObserver(this)
                            }
                        }
                    },
                )
            }

            is ArticleScreenEvent.Scroll -> {
                // Only tracked below
            }
        }

        // Runs for every event that did not return early, lifecycle events included. The article
        // may be null here, so fallbackId is passed as the stable identifier.
        eventTrackingManager.handleEvent(
            event = event,
            article = article,
            articleId = fallbackId,
            numericArticleId = params.numericArticleId,
        )
    }

    // -- Main Logic --

    /**
     * The article currently presented, if any.
     */
    private val article: Article?
        get() = presentationManager.sourceArticle.value

    /**
     * A blank GUID counts as missing, which makes saving and the saved-state lookup skip this
     * article.
     */
    private val articleGuid: String?
        get() = article?.guid?.takeIf { it.isNotBlank() }

    /**
     * "" when no article is presented or its context has no canonical URL.
     */
    private val url: String get() = article?.context?.canonicalUrl ?: ""

    /**
     * Prefers a non-blank pageUrl, then the canonical URL, and finally "".
     */
    private val saveUrl: String get() = article?.context?.pageUrl.takeIf { !it.isNullOrBlank() } ?: url

    /**
     * Whether the article contains a video component.
     */
    private val isVideoArticle: Boolean
        get() = article?.components?.any { it is ArticleVideo } ?: false

    /**
     * Releases media coordination before destroying the players. Audio is destroyed here even when
     * it supports background playback.
     */
    override fun onCleared() {
        super.onCleared()
        // Notify ads manager that view is destroyed (if delegate is provided)
        if (params.id.isNotBlank()) {
            // Matches onArticleViewCreated in init, which is also only called when the id is not
            // blank.
            adsDelegate?.onArticleViewDestroyed(params.id)
        }
        mediaCoordinationManager.release()

        audioManager?.destroy()
        videoManager.destroy()
    }

    /**
     * Fetch the article data from the repository and update the screen state accordingly.
     *
     * @param isRefresh true if the refresh button is clicked, otherwise false.
     */
    private fun fetchArticle(isRefresh: Boolean) {
        // Cancel any ongoing fetch job to avoid concurrent fetches
        fetchJob?.cancel()

        // Reset only if not a refresh. If a refresh is true, but the last state is Loading, then we are not refreshing.
        val isRefreshLoader = isRefresh && _screenState.value !is ArticleScreenState.Loading

        // True shows the floating refresh indicator. On a first load the Loading state serves as
        // the loader instead.
        _isRefreshing.update(isRefreshLoader) // Show loader or floating refresh indicator

        // If we are not refreshing, clear the presented article
        if (!isRefreshLoader) {
            // A refresh over content keeps the current article on screen while the new one loads.
            presentationManager.clear()
        }

        // It is kind of loading action, but we would like to keep current screen visible
        _screenState.update {
            // Success becomes Refresh(Success). A second refresh while already in Refresh becomes
            // Refresh(null) instead of nesting the states. Any non-refresh fetch becomes Loading.
            if (isRefreshLoader) ArticleScreenState.Refresh(if (it is ArticleScreenState.Refresh) null else it)
            else ArticleScreenState.Loading
        }

        // Stored so the next fetch can cancel it; each result replaces the whole screen state.
        fetchJob = viewModelScope.launch {
            try {
                // Evict the cached article so that a refresh reloads it
                if (isRefresh && !isSynthetic) {
                    // Only URL sources are cached by id, so refreshing a JSON source skips the
                    // invalidation.
                    repository.invalidateCache(params.id)
                }

                // Select the article source
                val articleResponseFlow = when (val source = params.source) {
                    is ArticleSource.Url -> {
                        // The repository flow may emit more than once, and every emission is
                        // turned into a new screen state.
                        repository.getArticleResponse(params.id)
                    }

                    is ArticleSource.Json -> {
                        // Wrap synthetic JSON string in DataResult and skip HTTP fetch
                        flowOf(DataResult.Success(source.json))
                    }
                }

                // collectLatest drops work on an older emission when a newer one arrives. The
                // refresh indicator is cleared after each emission is handled.
                articleResponseFlow.collectLatest { result ->
                    _screenState.update {
                        // Each branch returns the next screen state from inside update, and some
                        // of them also record analytics.
                        when (result) {
                            is DataResult.Success -> {
                                // Parse article JSON
                                val parseResult = parser(result.data)
                                when (parseResult) {
                                    is ArticleParseResult.ExtractionFailed -> {
                                        Log.e(TAG, "Failed to extract article JSON")
                                        // A payload the parser could not extract is reported to
                                        // analytics as NO_DATA.
                                        errorState(
                                            result = errorMapper(
                                                5,
                                                fallbackUrl,
                                                params
                                            ), // Error code for "No articles data"
                                            type = NO_DATA
                                        )
                                    }

                                    is ArticleParseResult.ParseFailed -> {
                                        Log.e(TAG, "Failed to parse article JSON")
                                        // JSON that was extracted but failed to decode is reported
                                        // as DECODING_ERROR.
                                        errorState(
                                            result = errorMapper(
                                                6,
                                                fallbackUrl,
                                                params
                                            ), // Error code for malformed data
                                            type = DECODING_ERROR
                                        )
                                    }

                                    is ArticleParseResult.Success -> {
                                        Log.d(TAG, "Successfully parsed article: ${parseResult.article.title}")
                                        val article = parseResult.article
                                        // A missing content type also counts as unsupported unless
                                        // the params allow unsupported types.
                                        val contentType = article.metadata?.contentType
                                        // Check if the content type is supported (built-in + caller-supplied).
                                        // Bypassed via [params.allowUnsupportedContentType].
                                        if (!params.allowUnsupportedContentType &&
                                            (contentType == null || !contentType.isSupportedWith(additionalSupportedContentTypes))) {
                                            // The fallback uses the source URL, or "" when the
                                            // article came from JSON.
                                            nativeContentFallback(
                                                reason = FallbackReason.NotSupported(contentType?.value),
                                                fallbackUrl = fallbackUrl
                                            )
                                        } else {
                                            // Brand Alert + MAN Layer
                                            adsDelegate?.brandAlertAndManLayer(params.id)
                                            // Use the article GUID, falling back to the article ID
                                            val guid = article.guid?.takeIf { it.isNotBlank() } ?: params.id
                                            // Without a usable canonicalUrl, fall back to the source URL.
                                            val canonicalUrl = article.context.canonicalUrl
                                                ?.takeIf { it.isNotBlank() }
                                                ?: when (val source = params.source) {
                                                    is ArticleSource.Json -> {
                                                        "directload://${params.id}"
                                                    }

                                                    is ArticleSource.Url -> {
                                                        source.url.takeIf(ArticleUrlParser::isArticleUrl)
                                                    }
                                                }
                                            // Only guid and canonicalUrl are replaced; every other
                                            // field of the parsed article stays as it is.
                                            val articleWithUrl = article.copy(
                                                guid = guid,
                                                context = article.context.copy(
                                                    canonicalUrl = canonicalUrl
                                                )
                                            )

                                            // This presentation feeds uiState through
                                            // presentationManager.presentation, and the article
                                            // getter reads presentationManager.sourceArticle.
                                            presentationManager.present(articleWithUrl)

                                            // Success is set in the same update that follows
                                            // presenting, which is the state onRendered checks
                                            // before it does anything.
                                            ArticleScreenState.Success
                                        }
                                    }
                                }
                            }

                            is DataResult.Failure -> {
                                Log.e(TAG, result.error.toString())
                                // No type is given here, so trackError works out the analytics
                                // type from the DataError.
                                errorState(
                                    result = errorMapper.from(result.error, fallbackUrl, params),
                                    error = result.error
                                )
                            }
                        }
                    }
                    // Runs after every emission, success or failure, so a finished refresh always
                    // hides the indicator.
                    _isRefreshing.update(false)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling an old fetch for a new one is never reported as an
                // error state.
                throw e
            } catch (e: Exception) {
                // Any other exception, including one thrown by the parser, ends in the generic
                // error marked NETWORK_ERROR.
                Log.e(TAG, "Exception during fetch: ${e.message}", e)
                _screenState.update {
                    errorState(
                        result = errorMapper(7, fallbackUrl, params),
                        type = NETWORK_ERROR
                    )
                }
                // The indicator must be cleared here too, because the collect loop did not reach
                // its own reset.
                _isRefreshing.update(false)
            }
        }
    }

    // -- Helpers --

    private val fallbackUrl: String get() = (params.source as? ArticleSource.Url)?.url ?: ""

    /**
     * Whether the source article is synthetic (not fetched via HTTP).
     */
    private val isSynthetic: Boolean get() = params.source !is ArticleSource.Url

    /**
     * Normalizes an analytics content-type label: resolves a null or blank [resolved] value
     * to its fallback (params.contentType → params.channel → "unknown")
     * and lowercases the result. [resolved] is the already-extracted contentType string —
     * call sites reach the model via different paths (the article's typed metadata.contentType,
     * FallbackReason.NotSupported.contentType, or null when no model exists), so each passes its
     * own value. Used by both the error and native-content-fallback tracking.
     */
    private fun analyticsContentType(resolved: String?): String =
        (resolved?.takeIf { it.isNotBlank() }
            ?: params.contentType?.takeIf { it.isNotBlank() }
            ?: params.channel?.takeIf { it.isNotBlank() }
            ?: "unknown").lowercase(Locale.ROOT)

    /**
     * Emits an analytics error event and returns an [ArticleScreenState.Error] in a single step.
     * Both parameters are optional: provide [type] for known analytics codes (empty body, decoding)
     * or [error] for errors that need inference (network exception, [DataResult.Failure]).
     */
    private fun errorState(
        result: ArticleErrorResult,
        type: LifecycleErrorType? = null,
        error: Error? = null,
    ): ArticleScreenState.Error {
        // Tracking happens before the state is returned, so every Error built here has already
        // been reported, unless the article is synthetic.
        trackError(type = type, error = error, result = result)
        return ArticleScreenState.Error(result)
    }

    /**
     * Handles errors that require a fallback to web view. This method emits an analytics event
     * and returns an [ArticleScreenState.Error] with [ArticleErrorResult.FallbackToWebView].
     *
     * @param reason The reason for the fallback.
     * @param fallbackUrl The URL to fall back to.
     * @return An [ArticleScreenState.Error] containing the fallback result.
     */
    private fun nativeContentFallback(
        reason: FallbackReason,
        fallbackUrl: String
    ): ArticleScreenState.Error {
        // The fallback reason's message goes to the warning log before analytics runs.
        Log.w(TAG, reason.message)
        // Unsupported content maps to NOT_SUPPORTED and a load failure maps to NO_DATA.
        val type: LifecycleErrorType = when (reason) {
            is FallbackReason.NotSupported -> NOT_SUPPORTED
            is FallbackReason.LoadFailed -> NO_DATA
        }
        // Track fallback event for analytics
        eventTrackingManager.trackNativeArticleFallback(
            articleId = fallbackId,
            errorType = type,
            contentType = analyticsContentType((reason as? FallbackReason.NotSupported)?.contentType)
        )
        // The fallback result carries the params, so the WebView path has the full article
        // request.
        return ArticleScreenState.Error(
            result = ArticleErrorResult.FallbackToWebView(
                reason = reason,
                url = fallbackUrl,
                params = params,
            )
        )
    }

    /**
     * Emits an analytics event for an error, either as a web view fallback or as a native article error.
     * Synthetic articles are not tracked.
     */
    private fun trackError(
        type: LifecycleErrorType? = null,
        error: Error? = null,
        result: ArticleErrorResult? = null
    ) {
        // Articles from a JSON source are never reported.
        if (isSynthetic) return
        // With neither a type nor an error there is nothing to classify, so no event is sent.
        if (type == null && error == null) return

        // An explicit type wins. Otherwise NoInternet maps to NO_INTERNET_CONNECTION,
        // Serialization to DECODING_ERROR, and every other error, HTTP ones included, to
        // NETWORK_ERROR.
        val resolvedType: LifecycleErrorType = type ?: when (error) {
            is DataError.Network.NoInternet -> NO_INTERNET_CONNECTION
            is DataError.Network.Serialization -> DECODING_ERROR
            is DataError.Network.HttpError -> NETWORK_ERROR
            else -> NETWORK_ERROR
        }

        // Uses the article presented right now, if there is one; otherwise the params contentType
        // or channel, or "unknown".
        val contentType = analyticsContentType(article?.metadata?.contentType?.value)

        // The mapper's result decides whether this failure is reported as a fallback or as an
        // error. nativeContentFallback records its own event and does not come through here.
        if (result is ArticleErrorResult.FallbackToWebView) {
            // Native content fallback event
            eventTrackingManager.trackNativeArticleFallback(
                articleId = fallbackId,
                errorType = resolvedType,
                contentType = contentType
            )
        } else {
            // Native Articles error event
            eventTrackingManager.trackNativeArticleError(
                articleId = fallbackId,
                errorType = resolvedType,
                contentType = contentType
            )
        }
    }

    /**
     * Completes the setup that needs a successfully loaded and rendered article:
     * play tooltip, saved state, engagement and forms.
     */
    public fun onRendered() {
        // Ensure the article state is now "Success" before proceeding
        if (_screenState.value !is ArticleScreenState.Success || article == null) return

        // Show play tooltip when the tooltip manager allows it
        if (audioManager != null && !params.isThirdParty && tooltipManager != null) {
            // The check on the current value keeps a second render from starting another timer
            // while the tooltip is already showing.
            if (tooltipManager.shouldShowPlayTooltip() && !_showPlayTooltip.value) {
                _showPlayTooltip.update { true }
                // Mark as shown immediately
                tooltipManager.markPlayTooltipShown()
                // This delay coroutine is launched in viewModelScope, so it is cancelled if the
                // ViewModel is cleared before the timeout ends.
                viewModelScope.launch {
                    delay(
                        tooltipManager.config.autoShowTimeoutMs.toDuration(DurationUnit.MILLISECONDS)
                    )
                    // Hides the tooltip whatever the user has done with it in the meantime.
                    _showPlayTooltip.update { false }
                }
            }
        }

        // Refreshes the saved flag after every render, so a change made elsewhere shows up when
        // the article is rendered again.
        _articleSaved.update {
            // A local copy, so the getter is evaluated only once for the check and the call.
            val articleGuid = articleGuid
            if (articleGuid != null) {
                saveUrlArticleManager?.isContentSaved(saveUrl, articleGuid, isVideoArticle = isVideoArticle)
            } else null
        }

        // Continue engagement initialization.
        // This must not run during a transient loading state when `article` is null.
        handleEvent(ArticleScreenEvent.EngagementEvent.ContinueInitialization)

        // Extract components from the parsed Article object
        val questionnaireId = article?.metadata?.questionnaireId
        // An article with no component list gives the form manager an empty list.
        val components = article?.components ?: emptyList<ArticleComponent>()

        // The form manager receives the questionnaire id together with the components of the
        // article that was just rendered.
        formManager.initialize(
            questionnaireId = questionnaireId,
            components = components
        )

    }
}
