/*
 * Central entry point for AI search. It builds presentation configs from the API environment, user
 * profile, session cookie and remote config, then opens AI search as the hub activity, a
 * full-screen compose activity or a bottom sheet. It picks the AI experience, can temporarily
 * switch the provider for drug smart prompts and restore it, and keeps the cookie timestamp in
 * shared preferences. It also routes link and feed-card taps to article, CME, topic and web-view
 * screens and builds share intents. State carried across calls is the cached experience, the
 * provider-switched flag, the deferred-event flag and the SCG from an external link.
 */
package com.raltelor.android.conversationalai

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.raltelor.android.drugs.IndexedDrugListActivity
import android.content.SharedPreferences
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.cme.CMEHelper
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.aitopicsfeed.view.AITopicDetailActivity
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.article.ArticleLaunchDeduplicator
import com.raltelor.android.article.ArticleLauncher
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.conversationalai.ads.AiSearchAdsDelegate
import com.raltelor.android.conversationalai.ads.AiSearchHubAdsDelegate
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.parser.model.Article
import com.raltelor.android.util.ProfileUtil
import com.raltelor.android.util.RedirectHandler
import com.raltelor.android.util.tooltip.ToolTipViewModelManager
import com.skydoves.balloon.BalloonAlign
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.data.AiSearchCoreSDKManager
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.AiSearchRemoteConfig
import com.welrafen.conversationalai.data.AiSearchUserConfig
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalai.data.QueryContextConfig
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.createAiSearchRemoteConfigFromJson
import com.welrafen.conversationalai.data.createAiSearchUserConfig
import com.welrafen.conversationalai.data.generateAiSearchPresentationConfig
import com.welrafen.conversationalai.environment.ConversationalAIApiEnvironment
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.presentation.AISearchBottomSheetFragment
import com.welrafen.conversationalai.ui.theme.AiSearchColors
import com.welrafen.conversationalai.ui.theme.defaultAiSearchDarkColors
import com.welrafen.conversationalai.ui.theme.defaultAiSearchLightColors
import com.welrafen.environment.EnvironmentManager
import com.welrafen.omniture.OmnitureState
import com.welrafen.wbmdcmepulse.models.utils.Utilities
import com.welrafen.wbmdcommons.extensions.StringExtensions
import com.welrafen.wbmdcommons.extensions.addQueryParam
import com.welrafen.wbmdcommons.receivers.ShareDataObservable
import com.welrafen.wbmdcommons.receivers.ShareReceiver
import com.welrafen.wbmdcommons.utils.Util
import java.util.HashMap
import java.util.Observer
import java.util.concurrent.atomic.AtomicReference
import wbmd.mobile.nativearticles.api.ArticleUrlParser
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * When [appendDrugName] is set and both the trimmed drug name and the trimmed prompt are non-empty,
 * returns the prompt as "<prompt> for <drug>?"; otherwise returns [promptText] unchanged.
 */
internal fun buildDrugSmartPromptQuery(
    promptText: String,
    drugName: String?,
    appendDrugName: Boolean,
): String {
    // Example: prompt "What are the side effects? " with drug " ibuprofen " and appendDrugName
    // true gives "What are the side effects for ibuprofen?". trimEnd strips trailing '?', spaces,
    // tabs and newlines before the final trim, so a prompt of only "??" falls back to the original
    // text.
    val trimmedDrug = drugName?.trim() ?: ""
    if (appendDrugName) {
        if (trimmedDrug.isEmpty()) return promptText
        val trimmedPrompt = promptText.trimEnd('?', ' ', '\t', '\n').trim()
        if (trimmedPrompt.isEmpty()) return promptText
        return "$trimmedPrompt for $trimmedDrug?"
    }
    return promptText
}

/**
 * As a Kotlin object, every field below is process-wide and shared by all callers; only
 * scgFromExternalLink uses an atomic holder.
 */
object ConversationalAIHelper {
    
    private const val TAG = "ConversationalAIHelper"
    private const val KEY_CONVERSATIONAL_AI_DISABLE_TOOLTIP_PREF = "KEY_CONVERSATIONAL_AI_DISABLE_TOOLTIP_PREF"
    private const val US_COUNTRY_CODE = "US"
    const val COOKIE_UPDATED_AT = "cookie_updated_at"
    /**
     * Base for share links built from a title when a feed item has no uri; getAiHubPDQShareUrl
     * appends query, ecd and src to it.
     */
    private const val AI_HUB_PDQ_SHARE_URL = "https://www.clinical-reference.example/ai-search"

    /**
     * Holds the audience-based experience once resolved. onUserLogout clears it so the next user's
     * country is checked again; the debug setting bypasses it without touching it.
     */
    private var cachedAiSearchExperience: AiSearchExperience? = null

    private val remoteConfig = RemoteConfig()
    /**
     * A single instance is shared by all share calls, so shouldLaunch can suppress repeated
     * launches of the same URL by elapsed time.
     */
    private val shareLaunchDeduplicator = ArticleLaunchDeduplicator()

    private fun getPreferences(): SharedPreferences? {
        return RaltelorApplication.get()?.preferences
    }

    /**
     * The timestamp is written first, so the value read back by getCookieUpdatedAt and sent to the
     * SDK with the session cookie is the one just stored. Any exception is logged and swallowed.
     */
    fun updateCookie() {
        try {
            onCookieUpdated()

            AiSearchCoreSDKManager.updateCookie(
                SessionManager.getCookieByName(Cookie.med_session),
                getCookieUpdatedAt() ?: ""
            )
            Log.d(TAG, "Cookie updated successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to update cookie", e)
        }
    }

    private fun getApiEnvironment(): ConversationalAIApiEnvironment {
        return try {
            // Maps the environment name stored for this module to an API environment. Any unknown
            // value, or a failure while reading it, yields PROD.
            when (EnvironmentManager().getEnvironmentWithDefault(
                RaltelorApplication.get(),
                "module_conversational_ai"
            )) {
                "environment_dev" -> ConversationalAIApiEnvironment.DEV
                "environment_qa" -> ConversationalAIApiEnvironment.QA
                "environment_staging" -> ConversationalAIApiEnvironment.STAGING
                else -> ConversationalAIApiEnvironment.PROD
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get API environment, defaulting to PROD", e)
            ConversationalAIApiEnvironment.PROD
        }
    }

    /**
     * Resolution order: the debug setting first ("langgraph" or "dify" win outright and are never
     * cached), then the cached audience result, then a fresh audience check that fills the cache.
     * With the default "auto", the audience decides.
     */
    fun aiSearchExperience(): AiSearchExperience {
        val debugOverride = Settings.singleton(RaltelorApplication.get())
            .getSetting("pref_debug_ai_search_experience", "auto")
        when (debugOverride) {
            "langgraph" -> return AiSearchExperience.V2_LANGGRAPH
            "dify" -> return AiSearchExperience.V1_DIFY
        }
        cachedAiSearchExperience?.let { return it }
        return resolveAudienceExperience()
    }

    /**
     * Non-US audiences get V1_DIFY and US audiences get V2_LANGGRAPH. Either result is cached
     * until onUserLogout.
     */
    private fun resolveAudienceExperience(): AiSearchExperience {
        if (!isUsAudience()) {
            return AiSearchExperience.V1_DIFY.also { cachedAiSearchExperience = it }
        }
        return AiSearchExperience.V2_LANGGRAPH.also { cachedAiSearchExperience = it }
    }

    /**
     * Counts as US when either the profile country or the consent manager's country code matches
     * "US", ignoring case.
     */
    internal fun isUsAudience(): Boolean =
        ProfileUtil.isCountryUS() ||
                com.welrafen.onetrust.manager.OneTrustManager.getCountry()
                    .equals(US_COUNTRY_CODE, ignoreCase = true)

    fun onUserLogout() {
        cachedAiSearchExperience = null
        AiSearchCoreSDKManager.onUserLogout()
    }

    /**
     * The returned config is discarded, so the provider switch and reset below depend only on what
     * generateAiSearchPresentationConfig does internally.
     */
    internal fun applyAiProvider(experience: AiSearchExperience) {
        generateAiSearchPresentationConfig(
            apiEnvironment = getApiEnvironment(),
            userConfig = aiSearchUserConfig(),
            remoteConfig = createAiSearchRemoteConfigFromJson(fetchRemoteConfig()),
            presentationStyle = PresentationStyle.FullScreen(ConversationalAIGAEvents.CONV_SEARCH_INTERACTION.value),
            experience = experience
        )
    }

    /**
     * True only between a successful switchToDifyForSmartPrompts and the matching
     * resetProviderToDefault.
     */
    private var smartPromptsProviderSwitched = false

    fun isConditionsAiEntryPointEnabled(): Boolean =
        aiSearchExperience() == AiSearchExperience.V1_DIFY

    /**
     * Null entries in the remote list are dropped and a missing list gives an empty list. The
     * remote JSON is parsed again on every call, as it is for the drug and initial prompts below.
     */
    fun getConversationalAIConditionInitialPrompts(): List<String> =
        aiSearchRemoteConfig().conditionPrompts?.filterNotNull() ?: emptyList()

    fun isDrugSmartPromptsEnabled(): Boolean =
        remoteConfig.mFirebaseRemoteConfig.getBoolean("ConversationalAI_DrugSmartPrompts_Enabled")

    /**
     * Returns true when no switch is needed (feature off, already V1_DIFY, or already switched) or
     * when the switch succeeds. It returns false only if applying the provider threw; the flag
     * then stays unset so a later call retries.
     */
    fun switchToDifyForSmartPrompts(): Boolean {
        if (!isDrugSmartPromptsEnabled()) return true
        if (aiSearchExperience() == AiSearchExperience.V1_DIFY) return true
        if (smartPromptsProviderSwitched) return true
        return try {
            applyAiProvider(AiSearchExperience.V1_DIFY)
            smartPromptsProviderSwitched = true
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to switch AI provider to Dify", e)
            false
        }
    }

    /**
     * Does nothing unless a switch is recorded, and re-applies whatever aiSearchExperience
     * resolves now. If applying throws, the flag stays true so a later reset tries again.
     */
    fun resetProviderToDefault() {
        if (!smartPromptsProviderSwitched) return
        try {
            applyAiProvider(aiSearchExperience())
            smartPromptsProviderSwitched = false
        } catch (e: Exception) {
            Log.e(TAG, "Failed to reset AI provider to default", e)
        }
    }

    fun getConversationalAIDrugInitialPrompts(): List<String> =
        aiSearchRemoteConfig().drugPrompts?.filterNotNull() ?: emptyList()

    fun getConversationalAIInitialPrompts(): List<String> =
        aiSearchRemoteConfig().initialPromptList?.filterNotNull() ?: emptyList()

    fun setupTooltip(toolTipManager: ToolTipViewModelManager?) {
        if (toolTipManager == null) {
            Log.w(TAG, "ToolTipManager is null, cannot setup tooltip")
            return
        }

        try {
            val preferences = getPreferences()
            // The preference stores "disabled", so a missing key or missing preferences object
            // still shows the tooltip; only an explicit true hides it.
            val shouldShow = preferences?.getBoolean(KEY_CONVERSATIONAL_AI_DISABLE_TOOLTIP_PREF, false) != true

            if (shouldShow) {
                toolTipManager.addAnchor("Conversational_AI", BalloonAlign.TOP)
                toolTipManager.reactivateTooltip("KEY_CONVERSATIONAL_AI")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to setup tooltip", e)
        }
    }

    /**
     * Called on every open path, so the tooltip stops appearing once AI search has been used;
     * clearTooltipPrefs writes false to bring it back.
     */
    private fun disableTooltip() {
        setTooltipPref(true)
    }

    fun clearTooltipPrefs() {
        setTooltipPref(false)
    }

    private fun setTooltipPref(disable: Boolean) {
        try {
            val preferences = getPreferences()
            preferences?.edit()?.apply {
                putBoolean(KEY_CONVERSATIONAL_AI_DISABLE_TOOLTIP_PREF, disable)
                apply()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to set tooltip preference", e)
        }
    }

    fun openAiSearchFromExternalLinks(context: Context, querySource: QuerySource?, contextData: HashMap<String, String> = hashMapOf()) {
        try {
            val articleGuid = contextData[ContextDataKeys.ARTICLE_GUID]
            val articleTitle = contextData[ContextDataKeys.ARTICLE_TITLE]
            val contentTypeGuid = contextData[ContextDataKeys.CONTENT_TYPE_GUID]
            // The SCG is stored before either branch runs, so it is kept even if a launch later
            // throws.
            scgFromExternalLink.set(contextData[ContextDataKeys.SCG])
            // With no query source, only the hub opens, after the deeplink analytics are sent.
            // With a source, the hub is started first and the compose activity is launched on top;
            // openAiSearchInFullScreen sends the same analytics itself.
            if (querySource == null) {
                disableTooltip()
                triggerAnalyticsEvents(
                    context,
                    ConversationalAIOmnitureAnalyticsEvent.Deeplink,
                    ConversationalAIGAEvents.CONV_SEARCH_INTERACTION.value
                )
                AiSearchHubActivity.start(context)
            } else {
                AiSearchHubActivity.start(context, false)
                openAiSearchInFullScreen(
                    context, querySource, articleGuid, articleTitle, contentTypeGuid,
                    ConversationalAIOmnitureAnalyticsEvent.Deeplink, isFromExternalLink = true
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to handle deeplink", e)
        }
    }

    fun openAiSearchInFullScreen(
        context: Context,
        querySource: QuerySource?,
        articleGuid: String?,
        articleTitle: String?,
        contentTypeGuid: String?,
        omnitureEvent: ConversationalAIOmnitureAnalyticsEvent,
        gaEventName: String = ConversationalAIGAEvents.CONV_SEARCH_INTERACTION.value,
        isFromExternalLink: Boolean = false
    ) {
        try {
            // Tooltip and analytics run before the config is built, so they are sent even if
            // building or launching throws. All failures are logged, not rethrown.
            disableTooltip()
            triggerAnalyticsEvents(context, omnitureEvent, gaEventName)

            val presentationConfig = generateAiSearchPresentationConfig(
                apiEnvironment = getApiEnvironment(),
                userConfig = aiSearchUserConfig(),
                remoteConfig = createAiSearchRemoteConfigFromJson(fetchRemoteConfig()),
                presentationStyle = fullScreenPresentationStyle(
                    gaEventName, querySource, articleGuid, articleTitle, contentTypeGuid
                ),
                experience = aiSearchExperience()
            )
            AiSearchComposeActivity.launch(context, presentationConfig, isFromExternalLink)
            Log.d(TAG, "AI search opened successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to open AI search", e)
        }
    }

    /**
     * The default argument is evaluated at each call, giving the current epoch milliseconds as a
     * string. Passing null removes the key, as handleOnSessionExpired does when background auth
     * fails.
     */
    fun onCookieUpdated(updatedAt: String? = System.currentTimeMillis().toString()) {
        try {
            getPreferences()?.edit()?.apply {
                if (updatedAt != null) {
                    putString(COOKIE_UPDATED_AT, updatedAt)
                } else {
                    remove(COOKIE_UPDATED_AT)
                }
                apply()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to update cookie timestamp", e)
        }
    }

    private fun getCookieUpdatedAt(): String? {
        return try {
            getPreferences()?.getString(COOKIE_UPDATED_AT, null)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get cookie timestamp", e)
            null
        }
    }

    /**
     * Raw JSON string; createAiSearchRemoteConfigFromJson parses it each time a config is needed.
     */
    private fun fetchRemoteConfig(): String =
        remoteConfig.mFirebaseRemoteConfig.getString("conversationalAI_config")

    private fun aiSearchRemoteConfig(): AiSearchRemoteConfig =
        createAiSearchRemoteConfigFromJson(fetchRemoteConfig())

    /**
     * Missing profile fields become empty strings, as does a missing cookie timestamp.
     */
    private fun aiSearchUserConfig(): AiSearchUserConfig {
        val userProfile = UserProfileProvider.getUserProfile(RaltelorApplication.get())
        return createAiSearchUserConfig(
            regId = userProfile.registeredId ?: "",
            profession = userProfile.profession ?: "",
            professionId = userProfile.professionId ?: "",
            specialty = userProfile.specialty ?: "",
            specialtyId = userProfile.specialtyId ?: "",
            countryCode = userProfile.countryId ?: "",
            appVersion = "13.5.0.17056396",
            medSessionCookie = SessionManager.getCookieByName(Cookie.med_session),
            cookieUpdatedAt = getCookieUpdatedAt() ?: ""
        )
    }


    /**
     * Raw string that buildHubTabConfig copies into the hub's remote config as surveyCard.
     */
    private fun aiSurveyCard(): String =
        remoteConfig.mFirebaseRemoteConfig.getString("ai_feed_cards")

    private fun triggerAnalyticsEvents(
        context: Context,
        omnitureEvent: ConversationalAIOmnitureAnalyticsEvent?,
        gaEventName: String
    ) {
        // Notified on every AI search open path, before the deferred action is queued.
        ConversationalAITalsanoHelper.onAISearchButtonTapped()

        // The action is only marked for deferred tracking here, not sent immediately.
        omnitureEvent?.let { event ->
            ConversationalAIAnalyticsHelper.sendOmnitureDeferredActionEvent(event)
        }

        // The Airship event is only sent when an Activity context is available
        (context as? Activity)?.let {
            ConversationalAIAnalyticsHelper.sendAirshipEvent(it, gaEventName)
        }
    }

    fun conversationalAIColors(isDarkTheme: Boolean): AiSearchColors {
        return if (isDarkTheme) defaultAiSearchDarkColors else defaultAiSearchLightColors
    }

    @JvmOverloads
    fun openAiSearchInModal(
        fragmentActivity: FragmentActivity,
        querySource: QuerySource?,
        articleGuid: String?,
        articleTitle: String?,
        contentTypeGuid: String?,
        gaEventName: String = ConversationalAIGAEvents.CONV_SEARCH_INTERACTION.value,
        omnitureEvent: ConversationalAIOmnitureAnalyticsEvent,
        onLinkClick: (String) -> Unit,
        onModalDismissRequested: () -> Unit
    ) {
        try {
            disableTooltip()
            triggerAnalyticsEvents(fragmentActivity, omnitureEvent, gaEventName)
            // Check if bottom sheet is already displayed
            val existingFragment = fragmentActivity.supportFragmentManager
                .findFragmentByTag(AISearchBottomSheetFragment.TAG)
            // An existing sheet stops the call, but the tooltip and analytics above have already
            // run.
            if (existingFragment != null) {
                Log.d(TAG, "AI Search bottom sheet already displayed")
                return
            }
            val presentationConfig = generateAiSearchPresentationConfig(
                apiEnvironment = getApiEnvironment(),
                userConfig = aiSearchUserConfig(),
                remoteConfig = createAiSearchRemoteConfigFromJson(fetchRemoteConfig()),
                presentationStyle = bottomSheetPresentationStyle(
                    gaEventName, querySource, articleGuid, articleTitle, contentTypeGuid
                ),
                experience = aiSearchExperience()
            )
            // Ad delegates are created for each sheet and destroyed in onDismiss, so they live as
            // long as the sheet, not the activity.
            val adsDelegate = AiSearchAdsDelegate(fragmentActivity)
            val adsHubDelegate = AiSearchHubAdsDelegate(fragmentActivity)
            val awsDelegate = AISearchOmnitureAnalyticsBottomSheetDelegate()
            val gaDelegate = AISearchGAAnalyticsBottomSheetDelegate(fragmentActivity as Activity)
            AISearchBottomSheetFragment.createNewInstance(
                presentationConfig,
                navigateToLink = { _, link -> onLinkClick(link.url) },
                omnitureAnalyticsDelegate = awsDelegate,
                gaAnalyticsDelegate = gaDelegate,
                adsDelegate = adsDelegate,
                adsAIHubAdsDelegate = adsHubDelegate,
                onDismiss = {
                    onModalDismissRequested()
                    adsDelegate.destroy()
                    adsHubDelegate.destroy()
                }
            ).show(fragmentActivity.supportFragmentManager, AISearchBottomSheetFragment.TAG)
            Log.d(TAG, "AI Search bottom sheet opened successfully")
        } catch (e: Exception) {
            // Any failure, including in show, falls back to full screen with the same arguments;
            // that path runs the tooltip and analytics again.
            Log.e(TAG, "Failed to open AI Search bottom sheet, falling back to activity", e)
            openAiSearchInFullScreen(
                fragmentActivity, querySource, articleGuid, articleTitle,
                contentTypeGuid, omnitureEvent, gaEventName
            )
        }
    }

    /**
     * Keys read from the contextData map in openAiSearchFromExternalLinks.
     */
    object ContextDataKeys {
        const val ARTICLE_GUID = "articleGuid"
        const val ARTICLE_TITLE = "articleTitle"
        const val CONTENT_TYPE_GUID = "contentTypeGuid"
        const val SCG = "scg"
    }

    /**
     * The full-screen and bottom-sheet styles share the same query context built from article id,
     * title and content type; only the style class differs.
     */
    internal fun fullScreenPresentationStyle(
        gaEventName: String,
        querySource: QuerySource?,
        articleGuid: String?,
        articleTitle: String?,
        contentTypeGuid: String?,
    ) = PresentationStyle.FullScreen(
        gaEventName = gaEventName,
        querySource = querySource,
        queryContextConfig = queryContextConfig(articleGuid, articleTitle, contentTypeGuid)
    )

    internal fun bottomSheetPresentationStyle(
        gaEventName: String,
        querySource: QuerySource?,
        articleGuid: String?,
        articleTitle: String?,
        contentTypeGuid: String?,
    ) = PresentationStyle.BottomSheet(
        gaEventName = gaEventName,
        querySource = querySource,
        queryContextConfig = queryContextConfig(articleGuid, articleTitle, contentTypeGuid)
    )

    private fun queryContextConfig(
        articleGuid: String?, articleTitle: String?, contentTypeGuid: String?
    ) = QueryContextConfig(
        articleId = articleGuid,
        articleTitle = articleTitle,
        contentTypeId = contentTypeGuid
    )

    fun closeBottomSheetIfOpen(fragmentActivity: FragmentActivity?) {
        try {
            // Returns quietly when the activity is null or no sheet is registered under the tag.
            val bottomSheet = fragmentActivity?.supportFragmentManager
                ?.findFragmentByTag(AISearchBottomSheetFragment.TAG) as? AISearchBottomSheetFragment
                ?: return
            bottomSheet.dismiss()
            Log.d(TAG, "AI Search bottom sheet dismissed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to dismiss AI Search bottom sheet", e)
        }
    }

    // Set when an AI search link is handed to the redirect handler instead of the article launcher.
    var captureDeferredEventFromAiSearch: Boolean = false

    fun handleLinkNavigation(navigation: AiSearchLinkNavigation, context: Context) {
        // Only a reference link with a viewarticle path segment that the article parser also
        // accepts opens in the article launcher. Its click label comes from the position, so
        // position 3 gives "ref-ar-click-3".
        if (navigation is AiSearchLinkNavigation.ReferenceLink &&
            isViewArticleAnchoredUrl(navigation.url) &&
            ArticleUrlParser.isArticleUrl(navigation.url)
        ) {
            ArticleLauncher.invoke(
                context,
                navigation.url,
                navigation.title,
                "ai-search",
                "ref-ar-click-${navigation.position}",
                "news and perspectives"
            )
            return
        }
        // All other links set the deferred-event flag before going to the redirect handler;
        // nothing here clears it.
        captureDeferredEventFromAiSearch = true
        RedirectHandler(false).handleRedirect(context, navigation.url, false)
    }

    // Path segment must be "viewarticle" — avoids matching query params or other paths.
    private fun isViewArticleAnchoredUrl(url: String): Boolean {
        return try {
            // Example: path "/news/viewarticle/1001" splits into "", "news", "viewarticle", "1001"
            // and matches. A null path or an unparsable URL gives false.
            val path = java.net.URI(url).path ?: return false
            path.split('/').any { it.equals("viewarticle", ignoreCase = true) }
        } catch (e: Exception) {
            false
        }
    }

    fun handleOnSessionExpired(activity: Activity) {
        // On success the cookie and a fresh timestamp are pushed to the SDK. On failure the
        // timestamp is removed, so later configs send an empty cookieUpdatedAt.
        AuthenticationManager.getInstance().performBackgroundAuth(
            activity, null
        ) { isSuccess ->
            if (isSuccess) {
                updateCookie()
            } else {
                onCookieUpdated(null)
            }
        }
    }

    fun handleFirebaseLoggingEvents(event: String, statusCode: String?) {
        ConversationalAIAnalyticsHelper.sendFirebaseLoggingEvent(event, statusCode)
    }

    fun buildHubTabConfig(): AiSearchPresentationConfig {
        val style = PresentationStyle.FullScreen(
            gaEventName = "ai_hub_tab"
        )
        val homePageId = UserProfileProvider.getUserProfile(RaltelorApplication.get()).homePageId
        // homePageId must parse as an integer after trimming, otherwise customerId is null; " 42 "
        // gives 42 and "abc" gives null.
        val customerId = homePageId?.trim()?.toIntOrNull()
        // Unlike the other builders, this one adds the survey card to the remote config and passes
        // customerId.
        return generateAiSearchPresentationConfig(
            getApiEnvironment(),
            aiSearchUserConfig(),
            aiSearchRemoteConfig().copy(surveyCard = aiSurveyCard()),
            style,
            aiSearchExperience(),
            customerId
        )
    }

    /**
     * Returns and clears the SCG set by the last AI search opened from an external link, if any.
     */
    fun getSCGForCurrentQueryFromExternalLink(): String? =
        scgFromExternalLink.getAndSet(null)

    /**
     * Atomic so getSCGForCurrentQueryFromExternalLink can read and clear the value in one
     * getAndSet. A second read returns null until another external link sets it.
     */
    private val scgFromExternalLink = AtomicReference<String?>(null)

    /**
     * Opens the drug database.
     */
    fun navigateToDrugDatabase(context: Context) {
        context.startActivity(Intent(context, IndexedDrugListActivity::class.java))
    }

    /**
     * Shares the given uri, or a share URL built from the title when the uri is blank.
     */
    fun shareAiHubFeedItem(context: Context, title: String, uri: String) {
        var shareUrl = uri
        // Only for a blank uri: ecd and src are read from the analytics user data, and a missing
        // key becomes empty and is then left off the URL.
        if (shareUrl.isBlank()) {
            val ecd = (OmnitureState.getInstance().getUserData()["wapp.ecd"] ?: "") as String
            val src = (OmnitureState.getInstance().getUserData()["wapp.src"] ?: "") as String
            shareUrl = AI_HUB_PDQ_SHARE_URL.getAiHubPDQShareUrl(title, ecd, src)
        }
        openShareSheet(context, shareUrl, title) { _, _ -> }
    }

    fun openCmeFeedCard(context: Context, contentId: String, uri: String) {
        // An empty contentId ignores the tap; an empty uri is replaced by the CME URL built from
        // the id.
        if (StringExtensions.isNullOrEmpty(contentId)) return
        val article = Article()
        article.mArticleId = contentId
        article.mLink = if (StringExtensions.isNullOrEmpty(uri)) Utilities.getCMEUrl(context, contentId) else uri
        CMEHelper.launchCMEArticle(
            context,
            article,
            channel = "webview-launch",
            module = "ai-hub-cme"
        )
    }

    fun openEditorialFeedCard(context: Context, contentId: String, uri: String, title: String?) {
        // An empty contentId ignores the tap; an empty uri is replaced by the news URL built from
        // the id.
        if (StringExtensions.isNullOrEmpty(contentId)) return
        ArticleLauncher.invoke(
            context,
            if (StringExtensions.isNullOrEmpty(uri)) WebviewUtil.getNewsUrl(contentId) else uri,
            title,
            contentType = "news and perspectives"
        )
    }

    fun openTopicSynthesisFeedCard(context: Context, topicId: String) {
        // A non-numeric id does nothing: "123" opens topic 123, while "abc" opens nothing.
        topicId.toLongOrNull()?.let { id ->
            context.startActivity(AITopicDetailActivity.newIntent(context, id))
        }
    }

    fun openFastFiveQuizFeedCard(context: Context, contentId: String, uri: String, title: String) {
        // Unlike the CME and editorial cards, no URL can be rebuilt from the id, so a tap with no
        // uri is logged and dropped.
        if (StringExtensions.isNullOrEmpty(uri)) {
            Log.w(TAG, "Fast Five Quiz card '$contentId' tapped with no uri \u2014 ignoring")
            return
        }
        val intent = WebviewUtil.getCommonWebViewIntent(
            context, uri, "webview-launch", "ai-hub-ffq", "news and perspectives", true, false
        )
        // The web view title comes from a fixed string resource, and an action bar title extra is
        // added.
        intent.putExtra("base.webview.title.extra", context.getString(R.string.ffq_title_webview))
        intent.putExtra("base.webview.actionbar.title.extra", 1)
        context.startActivity(intent)
    }

    /**
     * Same flow as the quiz card, except the passed title becomes the web view title and no action
     * bar extra is set.
     */
    fun openDeepDiveFeedCard(context: Context, contentId: String, uri: String, title: String) {
        if (StringExtensions.isNullOrEmpty(uri)) {
            Log.w(TAG, "Deep Dive card '$contentId' tapped with no uri \u2014 ignoring")
            return
        }
        val intent = WebviewUtil.getCommonWebViewIntent(
            context, uri, "webview-launch", "ai-hub-deep-dive", "news and perspectives", true, false
        )
        intent.putExtra("base.webview.title.extra", title)
        context.startActivity(intent)
    }

    private fun String.getAiHubPDQShareUrl(query: String, ecd: String, src: String): String {
        var url = this
        // Only non-empty values are appended, in the order query, ecd, src. Uri.encode first turns
        // a title such as "heart failure" into "heart%20failure".
        if (!query.isNullOrEmpty()) {
            val encodedQuery: String = Uri.encode(query)
            url = addQueryParam(url, "query", encodedQuery)
        }
        if (!ecd.isNullOrEmpty()) {
            url = addQueryParam(url, "ecd", ecd)
        }
        if (!src.isNullOrEmpty()) {
            url = addQueryParam(url, "src", src)
        }
        return url
    }

    private fun openShareSheet(context: Context, shareUrl: String, title: String, observer: Observer) {
        // A launch the deduplicator rejects returns before the observer is registered or anything
        // starts.
        if (!shareLaunchDeduplicator.shouldLaunch(shareUrl, SystemClock.elapsedRealtime())) return
        val receiver = ShareReceiver()
        val pendingIntent = receiver.createPendingIntent(context)
        ShareDataObservable.addObserver(observer)

        val url = shareUrl.let {
            if (it.startsWith("http://")) it.replaceFirst("http://", "https://") else it
        }
        // An empty title falls back to the email title string resource for the email subject.
        val emailTitle = title.ifEmpty { context.getString(R.string.email_title) }

        // The chooser gets the receiver's PendingIntent sender, so ShareReceiver is notified of
        // the target the user picks.
        context.startActivity(
            Intent.createChooser(
                Util.getSendIntent(context, title, url, emailTitle),
                null,
                pendingIntent.intentSender
            )
        )
    }

}
