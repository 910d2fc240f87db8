/*
 * Tracks like, comment and email-alert engagement for the current article and exposes it as a
 * single `Engagement` StateFlow, plus a separate flag for showing disclosures. `initialize` stores
 * an article supplier; `handleEvent` then routes each `EngagementEvent` to a fetch, toggle or
 * display path. Every path reads the article lazily through that supplier and changes state only
 * through `updateState`. Like and email-alert toggles update the state optimistically, then keep
 * the server result or roll back. Opening comments first initializes the DorvoLia SDK and logs in
 * with a session cookie, then shows a bottom sheet and adds any new comments to both the cached
 * comment status and the state.
 */
package wbmd.mobile.nativearticles.domain.engagement

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.dorvolia.src.DorvoLia
import com.dorvolia.src.model.local.UserLoginStatus
import com.dorvolia.src.model.network.authentication.login.UserResponse
import com.dorvolia.src.model.network.error.NetworkError
import com.dorvolia.src.services.auth.AuthService
import dev.ixnovia.retrostash.okhttp.RetrostashOkHttpBridge
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import retrofit2.Response
import wbmd.mobile.composetoolkit.SharedPreferencesDelegate
import wbmd.mobile.composetoolkit.service.SafeApiCall
import wbmd.mobile.nativearticles.domain.safeExecute
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.providers.AuthProvider
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.remote.CommentApi
import wbmd.mobile.nativearticles.data.remote.EmailAlertApi
import wbmd.mobile.nativearticles.data.remote.LikeApi
import wbmd.mobile.nativearticles.data.remote.NetworkModuleHelper
import wbmd.mobile.nativearticles.data.remote.dto.comment.CommentStatusResponse
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeRequestItem
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeResponse
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.toast.ArticleResourceToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleToast
import wbmd.mobile.nativearticles.domain.toast.ArticleToastManager
import wbmd.mobile.nativearticles.domain.util.UrlHelper
import wbmd.mobile.nativearticles.presentation.navigation.FragmentResultRouter

/**
 * State holder for Like and Comment engagement features.
 *
 * - Like count fetched from [LikeApi] and toggled via [LikeApi.toggleLikeV2]
 * - Comment count retrieved using [CommentApi.getCommentStatus]
 * - Email alert status/subscription via [EmailAlertApi]
 */
internal class EngagementManager(
    private val context: Context,
    private val config: EngagementConfig,
    internal val likeApi: LikeApi?,
    internal val commentApi: CommentApi?,
    internal val emailAlertApi: EmailAlertApi?,
    private val authProvider: AuthProvider?,
    internal val router: FragmentResultRouter,
    private val retrostash: RetrostashOkHttpBridge,
    private val json: Json,
    private val toastManager: ArticleToastManager,
    private val viafoura: ViafouraBootstrap = ViafouraBootstrap(context),
) : SafeApiCall {

    /**
     * Until `initialize` runs, this returns null, so `articleId`, `articleUrl`, `site` and the
     * suppression flags all read as null or false.
     */
    private var getArticle: () -> Article? = { null }

    /**
     * Holds the session cookie last used for a cookie login, kept in shared preferences so it
     * outlives this instance. `isAlreadyAuthenticated` compares against it to skip a repeat login.
     */
    private var lastViafouraSessionKey by SharedPreferencesDelegate(
        context = context,
        name = "article_prefs",
        defaultValue = "",
        prefKey = PREF_KEY_LAST_SESSION_COOKIE,
    )

    /**
     * Single source of truth for engagement UI state. It is reset by `initialize` and changed
     * through `updateState` or `_state.update`.
     */
    private val _state = MutableStateFlow(Engagement())
    /**
     * Taken with `tryLock`, so a toggle that arrives while another is in flight is dropped rather
     * than queued.
     */
    private val likeToggleLock = Mutex()
    private val emailAlertToggleLock = Mutex()

    /**
     * Visibility of the disclosure UI, toggled only by the Show/HideDisclosure events.
     */
    private val _showDisclosures = MutableStateFlow(false)
    val showDisclosures: StateFlow<Boolean> = _showDisclosures.asStateFlow()

    val state: StateFlow<Engagement> = _state.asStateFlow()

    /** Initialize the state for a new article. */
    fun initialize(getArticle: () -> Article?) {
        // The supplier is called again on every property read, so later reads see whatever article
        // it returns at that moment. The state is reset to a fresh `Engagement`.
        this.getArticle = getArticle
        _state.update { Engagement() }
    }

    /**
     * Handle an engagement screen event.
     */
    suspend fun handleEvent(
        event: ArticleScreenEvent.EngagementEvent,
        forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
    ) {
        // Comment and like events are ignored when the article suppresses that feature. `Success`
        // and `ManageEmailAlert` are accepted but do nothing here.
        when (event) {
            is ArticleScreenEvent.EngagementEvent.ContinueInitialization -> fetchEngagementData()
            is ArticleScreenEvent.EngagementEvent.ShowComments -> getArticle()?.let {
                if (!commentsSuppressed) showComments(event.activity, it, forwardEvent)
            }
            is ArticleScreenEvent.EngagementEvent.ToggleLike -> if (!likesSuppressed) {
                toggleLike(forwardEvent)
            }
            // Nothing happens when there is no article, no article context or no lead concept id.
            ArticleScreenEvent.EngagementEvent.AddToEmailAlert -> getArticle()?.context?.leadConceptId?.let {
                setEmailAlert(it, forwardEvent)
            }
            ArticleScreenEvent.EngagementEvent.ShowDisclosure -> _showDisclosures.update { true }
            ArticleScreenEvent.EngagementEvent.HideDisclosure -> _showDisclosures.update { false }
            is ArticleScreenEvent.EngagementEvent.Success, ArticleScreenEvent.EngagementEvent.ManageEmailAlert ->
                Unit
        }
    }

    private suspend fun fetchEngagementData() {
        // The supervisor scope keeps a failure in one fetch from cancelling the other, and it
        // returns only after both launched fetches finish. The SDK is initialized synchronously
        // before the comment fetch starts.
        supervisorScope {
            if (!commentsSuppressed) {
                initializeDorvoLia()
                launch { fetchCommentCount() }
            }
            if (!likesSuppressed) launch { fetchLikes() }
        }
    }

    private val articleId: String? get() = getArticle()?.guid

    private val articleUrl: String? get() = getArticle()?.context?.pageUrl

    private val commentsSuppressed: Boolean
        get() = getArticle()?.context?.suppressComment == true

    private val likesSuppressed: Boolean
        get() = getArticle()?.context?.suppressLike == true

    /**
     * Recomputed on every access from `config` and the current article URL; null when the config
     * has no site for it.
     */
    private val site get() = config.siteFor(articleUrl)

    // ---- Comment ---------------------------------------------------------

    private suspend fun fetchCommentCount() {
        // A missing comment API leaves the state untouched. A site without a uuid hides the
        // comment entry instead of loading.
        if (!checkApiAvailable(commentApi, "Comment API not provided")) return
        if (site?.uuid == null) {
            updateState { it.copy(commentState = EngagementEntryState.Hidden) }
            return
        }
        updateState { it.copy(commentState = EngagementEntryState.Loading) }
        val response = fetchCommentData()
        // If the fetch yields nothing, the count already in state is kept, and the entry is still
        // marked Ready.
        val count = response?.totalVisibleContent ?: _state.value.commentCount
        updateState { engagement ->
            engagement.copy(commentCount = count, commentState = EngagementEntryState.Ready)
        }
    }

    private suspend fun fetchCommentData(): CommentStatusResponse? {
        val articleId = articleId ?: return null
        val siteUuid = site?.uuid ?: return null
        // `singleOrNull` gives null when the flow emits no value or more than one, so a failed
        // call shows up as a null response.
        return safeExecute(
            TAG,
            "Comment data fetched for $articleUrl",
            "Failed to fetch comment data for $articleUrl",
        ) { fetchCommentStatus(siteUuid, articleId) }.singleOrNull()
    }

    /**
     * Order matters: the SDK must be ready, then the state shows Loading while login runs, then
     * Ready before the sheet opens. The login result is not checked, so the sheet opens even when
     * login is skipped or fails.
     */
    private suspend fun showComments(
        activity: Activity?,
        article: Article,
        forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
    ) {
        if (!ensureViafouraReady()) return
        updateState { it.copy(commentState = EngagementEntryState.Loading) }
        authenticateViafoura()
        updateState { it.copy(commentState = EngagementEntryState.Ready) }
        displayCommentsBottomSheet(activity, article, forwardEvent)
    }

    private fun ensureViafouraReady(): Boolean {
        // The SDK is initialized first, then confirmed to be initialized for the current site's
        // uuid.
        initializeDorvoLia()
        if (!isViafouraInitialized()) {
            Log.e(TAG, LOG_MSG_SDK_NOT_INITIALIZED)
            return false
        }
        return true
    }

    private suspend fun authenticateViafoura(): Boolean {
        // Returns false when the SDK is not ready or there is no session cookie. Returns true
        // without a network login when already logged in with the same cookie.
        if (!ensureViafouraReady()) return false

        val sessionCookie = sessionCookie
        if (sessionCookie == null) {
            Log.w(TAG, "No session cookie provided, skipping authentication")
            return false
        }
        if (isAlreadyAuthenticated(sessionCookie)) {
            Log.d(TAG, "Already authenticated, skipping cookie login")
            return true
        }
        Log.d(TAG, "Proceeding with cookie login")
        // The cookie is recorded before the login result is known. A failed login is still retried
        // next time, because `isAlreadyAuthenticated` also requires a logged-in status.
        lastViafouraSessionKey = sessionCookie
        return performCookieLogin(sessionCookie)
    }

    /**
     * Called from `fetchEngagementData` and `ensureViafouraReady`. It needs both a site and its
     * uuid; otherwise it only logs a warning.
     */
    private fun initializeDorvoLia() {
        val site = site
        val uuid = site?.uuid
        if (site == null || uuid == null) {
            Log.w(TAG, "No Viafoura site UUID for $articleUrl, comments unavailable")
            return
        }
        viafoura.ensureInitialized(uuid, site.host)
    }

    /**
     * False when there is no site or uuid.
     */
    private fun isViafouraInitialized() = site?.uuid?.let(viafoura::isInitializedFor) == true

    private suspend fun isAlreadyAuthenticated(sessionCookie: String): Boolean {
        val isLoggedIn = checkViafouraLoginStatus()
        // A changed cookie forces a new login even while the SDK reports a logged-in user.
        return isLoggedIn && sessionCookie == lastViafouraSessionKey
    }

    /**
     * Turns the SDK callback into a suspend call; any error is treated as logged out.
     */
    private suspend fun checkViafouraLoginStatus() = suspendCancellableCoroutine<Boolean> { cont ->
        DorvoLia.auth().getUserLoginStatus(object : AuthService.UserLoginStatusCallback {
            override fun onSuccess(userLoginStatus: UserLoginStatus) {
                cont.resume(userLoginStatus.isLoggedIn)
            }

            override fun onError(err: NetworkError) {
                cont.resume(false)
            }
        })
    }

    /**
     * Resumes with true on a successful cookie login. On error it logs the details and resumes
     * with false.
     */
    private suspend fun performCookieLogin(sessionCookie: String) =
        suspendCancellableCoroutine<Boolean> { cont ->
            val callback = object : AuthService.LoginCallback {
                override fun onSuccess(userResponse: UserResponse) {
                    cont.resume(true)
                }

                override fun onError(err: NetworkError) {
                    logNetworkError("Viafoura cookie login failed", err)
                    cont.resume(false)
                }
            }
            DorvoLia.auth().cookieLogin(sessionCookie, null, callback)
        }

    private suspend fun displayCommentsBottomSheet(
        activity: Activity?,
        article: Article,
        forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
    ) {
        // The sheet needs a support fragment manager, so a null or non-FragmentActivity activity
        // aborts.
        val fragmentManager =
            (activity as? FragmentActivity)?.supportFragmentManager ?: run {
                Log.e(TAG, "Activity is not a FragmentActivity, cannot show comments")
                return
            }
        // The fixed tag prevents stacking a second comments sheet over one already showing.
        if (fragmentManager.findFragmentByTag("CommentsBottomSheet") != null) {
            Log.d(TAG, "Comments bottom sheet already shown")
            return
        }
        // Both the id and the result of `asAbsoluteHttpUrlOrNull` must be non-null; either one
        // missing aborts.
        val (articleId, articleUrl) = articleId to articleUrl.asAbsoluteHttpUrlOrNull()
        if (articleId == null || articleUrl == null) {
            Log.e(TAG, "Article ID or absolute URL missing, cannot show comments")
            return
        }
        val thumbnailUrl = article.commentThumbnailUrl(articleUrl)
        // The callbacks share this counter to record comments posted while the sheet is open.
        val newComments = AtomicInteger(0)
        // `coroutineScope` returns only after every coroutine started in it has finished, so the
        // counter is read after that work is done.
        coroutineScope {
            val callbacks = CommentSheetCallbacks(articleId, articleUrl, article)
            callbacks.showCommentsSheet(
                thumbnailUrl,
                fragmentManager,
                this@EngagementManager,
                forwardEvent,
                newComments,
            )
        }
        // Only a positive count updates anything; for example, 3 new comments calls
        // `updateCommentCount(3)`.
        newComments.get().takeIf { it > 0 }?.let(::updateCommentCount)
    }

    /**
     * Needs the article id and site uuid, otherwise it returns silently.
     */
    private fun updateCommentCount(delta: Int) {
        val articleId = articleId ?: return
        val siteUuid = site?.uuid ?: return
        val engagement = _state.value
        // Keep the cached comment status in sync with the new count.
        val cache = retrostash.cache
        val params = mapOf("siteUuid" to siteUuid, "container_id" to articleId)
        val charset = StandardCharsets.UTF_8
        // The cached entry is read if present; otherwise a status is built from the count in
        // state. For example, cached 10 plus a delta of 3 writes 13.
        val cached = cache.peekQuery(CommentApi::class.java, "comment:{siteUuid}:{container_id}", params)
            ?.let { bytes ->
                json.decodeFromString(CommentStatusResponse.serializer(), String(bytes, charset))
            }
            ?: CommentStatusResponse(totalVisibleContent = engagement.commentCount)
        val updated = cached.copy(totalVisibleContent = cached.totalVisibleContent + delta)
        // Uses the same class, key template and params as the read, so this write replaces the
        // entry just peeked.
        cache.updateQuery(
            CommentApi::class.java,
            "comment:{siteUuid}:{container_id}",
            params,
            json.encodeToString(CommentStatusResponse.serializer(), updated).toByteArray(charset),
        )
        // State mirrors the value written to the cache.
        _state.update { it.copy(commentCount = updated.totalVisibleContent) }
    }

    // ---- Like ------------------------------------------------------------

    private suspend fun fetchLikes() {
        // A missing like API leaves the like state untouched.
        if (!checkApiAvailable(likeApi, LOG_MSG_LIKE_API_UNAVAILABLE)) return

        updateState { it.copy(likeState = EngagementEntryState.Loading) }
        val response = fetchLikeData()
        // With no response, the entry is hidden and the count and liked flag fall back to 0 and
        // false.
        updateState { engagement ->
            engagement.copy(
                likeCount = response?.likeCount ?: 0,
                isLiked = response?.isLiked ?: false,
                likeState = if (response != null) {
                    EngagementEntryState.Ready
                } else {
                    EngagementEntryState.Hidden
                },
            )
        }
    }

    private suspend fun toggleLike(
        forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
    ): LikeResponse? {
        // Guards run in order: API present, like state Ready, request item available, lock free.
        // Failing any one returns null without changing state.
        if (!checkApiAvailable(likeApi, LOG_MSG_LIKE_API_UNAVAILABLE)) return null
        val engagement = _state.value
        if (engagement.likeState != EngagementEntryState.Ready) {
            Log.w(TAG, "Like is not ready")
            return null
        }
        val request = likeRequestItem ?: run {
            Log.w(TAG, "Like request item is null, cannot toggle like")
            return null
        }
        if (!likeToggleLock.tryLock()) {
            Log.w(TAG, "Like toggle already in progress")
            return null
        }

        return try {
            // Shows the flipped like at once; a server response replaces both fields, and no
            // response rolls them back.
            performOptimisticUpdate(
                optimisticUpdate = {
                    it.copy(
                        likeCount = it.optimisticLikeCount,
                        isLiked = !it.isLiked,
                    )
                },
                apiCall = { toggleLikeRequest(request) },
                successLog = "Like toggled for $articleUrl",
                errorLog = "Failed to toggle like for $articleUrl",
                applyResult = { current, response ->
                    forwardEvent(ArticleScreenEvent.EngagementEvent.Success.Like)
                    current.copy(
                        likeCount = response.likeCount ?: current.likeCount,
                        isLiked = response.isLiked,
                    )
                },
            )
        } finally {
            // The unlock sits in `finally` so an exception or cancellation cannot leave later
            // toggles blocked.
            likeToggleLock.unlock()
        }
    }

    private suspend fun fetchLikeData(): LikeResponse? {
        val articleId = articleId ?: return null
        val request = likeRequestItem ?: return null
        // The status call returns a list; only its first item is used, and an empty list gives
        // null.
        return safeExecute(
            TAG,
            "Like data fetched for $articleUrl",
            "Failed to fetch like data for $articleUrl",
        ) { likeStatusRequest(likeApi, request, articleId) }.singleOrNull()?.firstOrNull()
    }

    /**
     * Needs both the article URL and the site host; either missing makes every like call bail out.
     */
    private val likeRequestItem: LikeRequestItem?
        get() {
            val url = articleUrl ?: return null
            return LikeRequestItem(site?.host ?: return null, UrlHelper.getContentUri(url))
        }

    /**
     * Example: liked with 5 gives 4; not liked with 5 gives 6.
     */
    private val Engagement.optimisticLikeCount: Int
        get() = if (isLiked) likeCount - 1 else likeCount + 1

    // ---- Email Alert -----------------------------------------------------

    private suspend fun fetchEmailAlertStatus(leadConceptId: String) {
        // A missing email-alert API leaves the state untouched.
        if (!checkApiAvailable(emailAlertApi, LOG_MSG_EMAIL_ALERT_API_UNAVAILABLE)) return

        updateState { it.copy(emailAlertState = EngagementEntryState.Loading) }
        val isSubscribed = fetchEmailAlertSubscriptionStatus(leadConceptId)

        // An unknown subscription status is shown as not active, and the entry still becomes
        // Ready.
        updateState { engagement ->
            engagement.copy(
                isEmailAlertActive = isSubscribed ?: false,
                emailAlertState = EngagementEntryState.Ready,
            )
        }
    }

    /**
     * Null when there is no article id or the call yields no single result.
     */
    private suspend fun fetchEmailAlertSubscriptionStatus(leadConceptId: String): Boolean? {
        val articleId = articleId ?: return null
        return safeExecute(
            TAG,
            "Email alert status fetched for $articleUrl",
            "Failed to fetch email alert status for $articleUrl",
        ) { emailAlertStatusRequest(emailAlertApi, leadConceptId, articleId) }.singleOrNull()?.isSubscribed
    }

    private suspend fun setEmailAlert(
        leadConceptId: String,
        forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
    ) {
        if (!checkApiAvailable(emailAlertApi, LOG_MSG_EMAIL_ALERT_API_UNAVAILABLE)) return
        // The alert can only be turned on here; an already active or not-ready alert is refused.
        if (!_state.value.canToggleEmailAlert) {
            Log.w(TAG, "Email alert is not ready or already active")
            return
        }
        if (!emailAlertToggleLock.tryLock()) {
            Log.w(TAG, "Email alert update already in progress")
            return
        }

        // The lock is released before any toast or event, so those run outside the critical
        // section.
        val isSubscribed = try {
            performOptimisticUpdate(
                optimisticUpdate = { it.copy(isEmailAlertActive = !it.isEmailAlertActive) },
                apiCall = { enableEmailAlert(leadConceptId) },
                successLog = "Email alert enabled for $articleUrl",
                errorLog = "Failed to enable email alert for $articleUrl",
                applyResult = { current, response ->
                    current.copy(isEmailAlertActive = response.isSubscribed)
                },
            )?.isSubscribed
        } finally {
            emailAlertToggleLock.unlock()
        }

        // True sends the success event and the added toast. Null (no result or rejected guard
        // inside) shows the failure toast. False shows nothing.
        when (isSubscribed) {
            true -> {
                forwardEvent(ArticleScreenEvent.EngagementEvent.Success.AddToEmailAlert)
                toastManager.show(
                    ArticleToast(
                        ArticleResourceToastMessage(R.string.article_added_to_email_alerts),
                    ),
                )
            }
            null -> toastManager.show(
                ArticleToast(
                    ArticleResourceToastMessage(R.string.article_email_alert_update_failed),
                ),
            )
            false -> Unit
        }
    }

    /**
     * Requires a loaded status and an inactive alert.
     */
    private val Engagement.canToggleEmailAlert: Boolean
        get() = emailAlertState == EngagementEntryState.Ready &&
            !isEmailAlertActive

    // ---- Shared state mutation / network helpers --------------------------

    private fun <T> checkApiAvailable(api: T?, warningMessage: String): Boolean {
        if (api == null) {
            Log.w(TAG, warningMessage)
            return false
        }
        return true
    }

    /**
     * The snapshot is taken before the optimistic change. When the call yields no result, only the
     * fields the optimistic change touched are restored from it; other fields keep their values.
     */
    private suspend inline fun <reified T> performOptimisticUpdate(
        optimisticUpdate: (Engagement) -> Engagement,
        crossinline apiCall: suspend () -> Response<T>,
        successLog: String,
        errorLog: String,
        applyResult: (Engagement, T) -> Engagement,
    ): T? {
        // `optimisticUpdate` is applied again to this snapshot to find which fields it changes, so
        // it must give the same result for the same input.
        val previousState = _state.value
        updateState(optimisticUpdate)

        // A thrown or empty call becomes null here, which sends the state into rollback.
        val result = safeExecute(TAG, successLog, errorLog) { apiCall() }.singleOrNull()

        // The merge runs on the current state, not the snapshot, so changes made by other paths
        // during the call survive.
        updateState { current ->
            result?.let { applyResult(current, it) }
                ?: current.revertChanges(previousState, optimisticUpdate(previousState))
        }
        return result
    }

    /**
     * Restores a field only when the optimistic change altered it. Example: previous 5 and not
     * liked, optimistic 6 and liked; both are restored, while `isEmailAlertActive`, left alone,
     * keeps its current value.
     */
    private fun Engagement.revertChanges(previous: Engagement, optimistic: Engagement) = copy(
        likeCount = if (optimistic.likeCount != previous.likeCount) previous.likeCount else likeCount,
        isLiked = if (optimistic.isLiked != previous.isLiked) previous.isLiked else isLiked,
        isEmailAlertActive = if (optimistic.isEmailAlertActive != previous.isEmailAlertActive) {
            previous.isEmailAlertActive
        } else {
            isEmailAlertActive
        },
    )

    /**
     * Atomic read-modify-write on the state flow.
     */
    private inline fun updateState(update: (Engagement) -> Engagement) {
        _state.update(update)
    }

    /**
     * A non-blank cookie from the provider wins. Otherwise the named cookie is taken from the
     * provider's cookie list, and the result is null when neither is present.
     */
    private val sessionCookie: String?
        get() = authProvider?.viafouraSessionCookie?.takeIf(String::isNotBlank)
            ?: NetworkModuleHelper.getCookieValue(authProvider?.cookies, "msptpi")

    /**
     * Safe with a null error; the missing fields print as null.
     */
    private fun logNetworkError(message: String, error: NetworkError?) {
        Log.e(TAG, "$message: ${error?.message}, status: ${error?.statusCode}\nBody: ${error?.responseBody}")
    }

    companion object {
        private const val TAG = "EngagementManager"
        /**
         * Preference key under which `lastViafouraSessionKey` is stored.
         */
        private const val PREF_KEY_LAST_SESSION_COOKIE = "last_viafoura_session_cookie"
        private const val LOG_MSG_EMAIL_ALERT_API_UNAVAILABLE = "Email Alert API not provided"
        private const val LOG_MSG_LIKE_API_UNAVAILABLE = "Like API not provided"
        private const val LOG_MSG_SDK_NOT_INITIALIZED = "Viafoura SDK not initialized"
        const val TTL = 60L * 60L
    }
}
