/*
 * Hosts the AI search hub's Compose UI inside a fragment and connects it to callbacks and
 * delegates supplied by the host app. The companion factory places the callbacks in static fields
 * and the presentation config in arguments; onCreate then moves the statics into an
 * activity-scoped ViewModel and clears them. onStart copies the stored callbacks into the
 * ViewModel's bridge objects that the composition holds, and onStop sets those bridge callbacks
 * back to null. A single ComposeView is built once per fragment instance and reused across view
 * recreations. Its window position is measured after layout to decide how much window inset the
 * content treats as already consumed.
 */
package com.welrafen.conversationalai.ui.presentation

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.delegates.AiHubSearchSuggestionProvider
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.navigation.AiSearchNavigationHost
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme

/**
 * A fragment whose collaborators arrive through static fields and then live in the activity's
 * ViewModel, so they survive configuration changes that recreate this fragment.
 */
class AiSearchHubFragment : Fragment() {

    /**
     * Scoped to the activity, so a recreated instance under the same activity gets the same
     * ViewModel and the delegates it already stored.
     */
    private val delegateViewModel: AiSearchHubDelegateViewModel by activityViewModels()

    /**
     * Set in onCreate from saved state or arguments; if it stays null, the fragment removes itself
     * and the composition renders nothing.
     */
    private var aiSearchPresentationConfig: AiSearchPresentationConfig? = null
    /**
     * Built on the first onCreateView and returned again on later ones, detached from its parent
     * in onDestroyView, and released in onDestroy.
     */
    private var persistentComposeView: ComposeView? = null
    /**
     * Held as Compose state so that updating the measured offsets recomposes the Box and changes
     * the insets it consumes.
     */
    private val hostTopOffsetPx = mutableIntStateOf(0)
    private val hostBottomOffsetPx = mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Before delegates are initialized, move delegate values from static to stored.
        if (hasAllStaticDelegates() || !delegateViewModel.hasDelegates) {
            // Reaching this check with incomplete statics means the ViewModel was also empty, so
            // there is nothing to run the UI with.
            if (!hasAllStaticDelegates()) {
                Log.w(TAG, "Delegates missing after process death — removing fragment")
                parentFragmentManager.beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss()
                // Returning here skips reading the config, which leaves aiSearchPresentationConfig
                // null.
                return
            }

            // Values are copied when a new instance set the statics or the activity-scoped
            // ViewModel is empty; statics set by a new instance replace any delegates it holds.
            delegateViewModel.storedNavigateToLink = staticNavigateToLink
            delegateViewModel.storedOmnitureDelegate = staticOmnitureAnalyticsDelegate
            delegateViewModel.storedGaDelegate = staticGaAnalyticsDelegate
            delegateViewModel.storedAdsDelegate = staticAdsDelegate
            delegateViewModel.storedHubAdsDelegate = staticHubAdsDelegate
            delegateViewModel.storedOnChatScreenRequested = staticOnChatScreenRequested
            delegateViewModel.storedOnChatThreadsRequested = staticOnChatThreadsRequested
            delegateViewModel.storedOnProfileButtonClicked = staticOnProfileButtonClicked
            delegateViewModel.storedOnDrugDatabaseRequested = staticOnDrugDatabaseRequested
            delegateViewModel.storedOnMyInvitationTapped = staticOnMyInvitationTapped
            delegateViewModel.storedOnShareFeedItem = staticOnShareFeedItem
            delegateViewModel.storedOnCmeCardTapped = staticOnCmeCardTapped
            delegateViewModel.storedOnEditorialCardTapped = staticOnEditorialCardTapped
            delegateViewModel.storedOnTopicSynthesisCardTapped = staticOnTopicSynthesisCardTapped
            delegateViewModel.storedOnFastFiveQuizCardTapped = staticOnFastFiveQuizCardTapped
            delegateViewModel.storedOnDeepDiveCardTapped = staticOnDeepDiveCardTapped
            delegateViewModel.storedOnExistingThreadRequested = staticOnExistingThreadRequested
            delegateViewModel.storedOnRefresh = staticOnRefresh
            delegateViewModel.storedSearchSuggestionProvider = staticSearchSuggestionProvider

            // The badge argument is read only when delegates are copied; a recreated instance
            // keeps the flag already held by the ViewModel.
            delegateViewModel.updateShowInvitationNotification(
                arguments?.getBoolean(ARG_SHOW_INVITATION_BADGE, false) ?: false
            )

            // Clearing after the copy stops a later instance from picking up these values again
            // and releases the static references to the host's objects.
            clearStaticDelegates()
        }

        // Saved state takes priority over arguments; onSaveInstanceState writes the config under
        // the same key that the arguments use.
        aiSearchPresentationConfig =
            if (savedInstanceState != null) {
                // API 33 and above use the typed getParcelable overload; older releases fall back
                // to the deprecated untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelable(ARG_PRESENTATION_CONFIG, AiSearchPresentationConfig::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getParcelable(ARG_PRESENTATION_CONFIG)
                }
            } else {
                arguments?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable(ARG_PRESENTATION_CONFIG, AiSearchPresentationConfig::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable(ARG_PRESENTATION_CONFIG)
                    }
                }
            }

        // commitAllowingStateLoss lets the removal go through even if the manager's state has
        // already been saved.
        if (aiSearchPresentationConfig == null) {
            Log.e(TAG, "Missing presentation config — removing fragment")
            parentFragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Requests a fresh insets dispatch so a reused view gets current insets again after a
        // restart.
        view?.let { ViewCompat.requestApplyInsets(it) }
        // The wrapper calls requireActivity only when a link is opened, so the activity passed is
        // the one the fragment is attached to at that moment.
        delegateViewModel.interactionsBridge.navigateToLinkCallback = { navigation ->
            delegateViewModel.storedNavigateToLink?.invoke(requireActivity(), navigation)
        }
        // This callback is cleared on start as well as on stop, so the composition never has a
        // modal-dismiss callback from this fragment.
        delegateViewModel.interactionsBridge.onModalDismissCallback = null
        delegateViewModel.interactionsBridge.onDrugDatabaseRequestedCallback = 
            delegateViewModel.storedOnDrugDatabaseRequested
        
        delegateViewModel.interactionsBridge.onMyInvitationTappedCallback = 
            delegateViewModel.storedOnMyInvitationTapped
        
        delegateViewModel.interactionsBridge.shareFeedItemCallback = 
            delegateViewModel.storedOnShareFeedItem
        
        delegateViewModel.interactionsBridge.onCmeCardTappedCallback = 
            delegateViewModel.storedOnCmeCardTapped
        
        delegateViewModel.interactionsBridge.onEditorialCardTappedCallback = 
            delegateViewModel.storedOnEditorialCardTapped
        
        delegateViewModel.interactionsBridge.onTopicSynthesisCardTappedCallback = 
            delegateViewModel.storedOnTopicSynthesisCardTapped
        
        delegateViewModel.interactionsBridge.onFastFiveQuizCardTappedCallback = 
            delegateViewModel.storedOnFastFiveQuizCardTapped
        
        delegateViewModel.interactionsBridge.onDeepDiveCardTappedCallback = 
            delegateViewModel.storedOnDeepDiveCardTapped
        
        // Wrapped in a lambda so storedOnRefresh is read when the refresh fires, not when onStart
        // runs.
        delegateViewModel.interactionsBridge.onRefreshCallback = {
            delegateViewModel.storedOnRefresh?.invoke()
        }
        // The Omniture bridge callbacks are assigned only when a delegate is stored; otherwise
        // they keep the null value left by onStop.
        delegateViewModel.storedOmnitureDelegate?.let { omnitureDelegate ->
            delegateViewModel.omnitureBridge.sendScreenEventCallback = 
                omnitureDelegate::sendOmnitureScreenEvent
            
            delegateViewModel.omnitureBridge.sendStandaloneActionEventCallback = 
                omnitureDelegate::sendOmnitureStandaloneActionEvent
            
            delegateViewModel.omnitureBridge.sendDeferredActionEventCallback = 
                omnitureDelegate::sendOmnitureDeferredActionEvent
            
            delegateViewModel.omnitureBridge.sendSolraRenScreenEventCallback = 
                omnitureDelegate::sendSolraRenScreenEvent
            
        }
        // The GA bridge follows the same rule: it is wired only when a GA delegate was stored.
        delegateViewModel.storedGaDelegate?.let { gaDelegate ->
            delegateViewModel.gaBridge.sendGAEventCallback = 
                gaDelegate::sendGAEvent
            
        }
        // The hub ads delegate is optional in the factory, so its bridge callback can stay null
        // for the whole session.
        delegateViewModel.storedHubAdsDelegate?.let { hubAds ->
            delegateViewModel.hubAdsBridge.onAdsMetricsReceivedCallback = 
                hubAds::onAdsMetricsReceived
            
        }
        // These three tab callbacks are assigned only when non-null, unlike the existing-thread
        // callback below, which is copied even when null.
        delegateViewModel.storedOnChatScreenRequested?.let { onChatScreenRequested ->
            delegateViewModel.tabBreakoutBridge.onChatScreenRequestedCallback = onChatScreenRequested
        }
        delegateViewModel.storedOnChatThreadsRequested?.let { onChatThreadsRequested ->
            delegateViewModel.tabBreakoutBridge.onChatThreadsRequestedCallback = onChatThreadsRequested
        }
        delegateViewModel.storedOnProfileButtonClicked?.let { onProfileButtonClicked ->
            delegateViewModel.tabBreakoutBridge.onProfileButtonClickedCallback = onProfileButtonClicked
        }
        delegateViewModel.tabBreakoutBridge.onExistingThreadRequestedCallback = 
            delegateViewModel.storedOnExistingThreadRequested
        
    }

    /**
     * Undoes each assignment made in onStart so the shared bridges hold no callbacks into the host
     * while this fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        // Drops focus from the retained view so a focused composable does not keep it while the
        // fragment is not visible.
        persistentComposeView?.clearFocus()
        delegateViewModel.interactionsBridge.navigateToLinkCallback = null
        delegateViewModel.interactionsBridge.onModalDismissCallback = null
        delegateViewModel.interactionsBridge.onDrugDatabaseRequestedCallback = null
        delegateViewModel.interactionsBridge.onMyInvitationTappedCallback = null
        delegateViewModel.interactionsBridge.shareFeedItemCallback = null
        delegateViewModel.interactionsBridge.onCmeCardTappedCallback = null
        delegateViewModel.interactionsBridge.onEditorialCardTappedCallback = null
        delegateViewModel.interactionsBridge.onTopicSynthesisCardTappedCallback = null
        delegateViewModel.interactionsBridge.onFastFiveQuizCardTappedCallback = null
        delegateViewModel.interactionsBridge.onDeepDiveCardTappedCallback = null
        delegateViewModel.interactionsBridge.onRefreshCallback = null
        delegateViewModel.omnitureBridge.sendScreenEventCallback = null
        delegateViewModel.omnitureBridge.sendStandaloneActionEventCallback = null
        delegateViewModel.omnitureBridge.sendDeferredActionEventCallback = null
        delegateViewModel.omnitureBridge.sendSolraRenScreenEventCallback = null
        delegateViewModel.gaBridge.sendGAEventCallback = null
        delegateViewModel.hubAdsBridge.onAdsMetricsReceivedCallback = null
        delegateViewModel.tabBreakoutBridge.onChatScreenRequestedCallback = null
        delegateViewModel.tabBreakoutBridge.onChatThreadsRequestedCallback = null
        delegateViewModel.tabBreakoutBridge.onProfileButtonClickedCallback = null
        delegateViewModel.tabBreakoutBridge.onExistingThreadRequestedCallback = null
    }

    /**
     * Keeps the config across process death; the delegates are not saved here, which is why
     * onCreate can find the statics empty afterwards.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        aiSearchPresentationConfig?.let {
            outState.putParcelable(ARG_PRESENTATION_CONFIG, it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Without stored delegates, a blank View is returned and no Compose content is built.
        if (!delegateViewModel.hasDelegates) return View(requireContext())

        // Only the first call builds the view, so the composition and its state carry over when
        // the fragment's view is recreated, for example on return from the back stack.
        if (persistentComposeView == null) {
            persistentComposeView = ComposeView(requireContext()).apply {
                // The view outlives the fragment's view, so it is tied to the fragment lifecycle.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@AiSearchHubFragment.lifecycle)
                )
                setContent {
                    // The measured offsets are in pixels and PaddingValues takes dp, so the
                    // current density is needed for the conversion.
                    val density = LocalDensity.current

                    // Marks the window insets that lie outside this container as consumed; with a
                    // 200 px top offset at density 2.5, 80 dp of top inset counts as used, so
                    // inset-aware children do not pad for space the container does not cover.
                    Box(
                        modifier =
                            Modifier.fillMaxSize()
                                .consumeWindowInsets(
                                    PaddingValues(
                                        top = with(density) { hostTopOffsetPx.intValue.toDp() },
                                        bottom = with(density) { hostBottomOffsetPx.intValue.toDp() },
                                    )
                                ),
                    ) {
                        WBMDAISearchTheme {
                            // A null config renders nothing inside the theme.
                            aiSearchPresentationConfig?.let { config ->
                                AiSearchNavigationHost(
                                    aiSearchPresentationConfig = config,
                                    conversationalAIInteractionsDelegate = delegateViewModel.interactionsBridge,
                                    omnitureAnalyticsDelegate = delegateViewModel.omnitureBridge,
                                    gaAnalyticsDelegate = delegateViewModel.gaBridge,
                                    adsDelegate = null,
                                    hubAdsDelegate = delegateViewModel.hubAdsBridge,
                                    tabBreakoutDelegate = delegateViewModel.tabBreakoutBridge,
                                    scrollToTopTrigger = delegateViewModel.scrollToTopTrigger,
                                    showInvitationNotification = delegateViewModel.showInvitationNotification,
                                    searchSuggestionProvider = delegateViewModel.storedSearchSuggestionProvider,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Non-null here because the block above assigns it whenever it was null.
        return persistentComposeView!!
    }

    /**
     * Measures the container's position in the window so the offsets above match where the
     * fragment sits.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A reused view may already be laid out, in which case it is measured now; otherwise the
        // code waits for the next layout pass.
        if (view.isLaidOut && !view.isLayoutRequested) {
            val containerLocation = IntArray(2)
            view.getLocationInWindow(containerLocation)
            hostTopOffsetPx.intValue = containerLocation[1]
            // The bottom offset is the space below the container: a 2400 px root with the
            // container at y 200 and 2000 px tall gives 2400 - 2200 = 200 px.
            hostBottomOffsetPx.intValue = view.rootView.height - (containerLocation[1] + view.height)
            return
        }

        view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself first, so the offsets are measured only on the
                    // first layout after this view is created.
                    view.removeOnLayoutChangeListener(this)
                    val containerLocation = IntArray(2)
                    view.getLocationInWindow(containerLocation)
                    hostTopOffsetPx.intValue = containerLocation[1]
                    hostBottomOffsetPx.intValue =
                        view.rootView.height - (containerLocation[1] + view.height)
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (persistentComposeView?.parent as? ViewGroup)?.removeView(persistentComposeView)
    }

    /**
     * Lets the host ask for a scroll to the top; the request goes through the ViewModel trigger
     * that is passed to the navigation host as scrollToTopTrigger.
     */
    fun scrollToTop() {
        delegateViewModel.triggerScrollToTop()
    }

    /**
     * Updates the invitation badge flag the composition reads, so the host can change it after the
     * fragment is created.
     */
    fun setShowInvitationNotification(visible: Boolean) {
        delegateViewModel.updateShowInvitationNotification(visible)
    }

    /**
     * Releases the retained view and clears the statics as well, so nothing left by the factory
     * outlives this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        persistentComposeView = null
        clearStaticDelegates()
    }

    companion object {
        val TAG: String = AiSearchHubFragment::class.java.simpleName
        /**
         * The same key is used for the fragment arguments and for the saved instance state.
         */
        private const val ARG_PRESENTATION_CONFIG = "ARG_PRESENTATION_CONFIG"
        private const val ARG_SHOW_INVITATION_BADGE = "ARG_SHOW_INVITATION_BADGE"

        // Temporary statics held until onCreate moves them into the delegate ViewModel.
        private var staticNavigateToLink: ((FragmentActivity, AiSearchLinkNavigation) -> Unit)? = null
        private var staticOmnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null
        private var staticGaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate? = null
        private var staticAdsDelegate: ConversationalAIAdsDelegate? = null
        private var staticHubAdsDelegate: ConversationalAIHubAdsDelegate? = null
        private var staticOnChatScreenRequested: ((QuerySource) -> Unit)? = null
        private var staticOnChatThreadsRequested: (() -> Unit)? = null
        private var staticOnProfileButtonClicked: (() -> Unit)? = null
        private var staticOnDrugDatabaseRequested: (() -> Unit)? = null
        private var staticOnMyInvitationTapped: (() -> Unit)? = null
        private var staticOnShareFeedItem: ((String, String, String) -> Unit)? = null
        private var staticOnCmeCardTapped: ((String, String) -> Unit)? = null
        private var staticOnEditorialCardTapped: ((String, String) -> Unit)? = null
        private var staticOnTopicSynthesisCardTapped: ((String) -> Unit)? = null
        private var staticOnFastFiveQuizCardTapped: ((String, String, String) -> Unit)? = null
        private var staticOnDeepDiveCardTapped: ((String, String, String) -> Unit)? = null
        private var staticOnExistingThreadRequested: ((String) -> Unit)? = null
        private var staticOnRefresh: (() -> Unit)? = null
        private var staticSearchSuggestionProvider: AiHubSearchSuggestionProvider? = null

        /**
         * Checks only the seven factory parameters that have no default value; hub ads, the
         * suggestion provider and the defaulted callbacks are not required.
         */
        private fun hasAllStaticDelegates(): Boolean =
            staticNavigateToLink != null &&
                staticOmnitureAnalyticsDelegate != null &&
                staticGaAnalyticsDelegate != null &&
                staticAdsDelegate != null &&
                staticOnChatScreenRequested != null &&
                staticOnChatThreadsRequested != null &&
                staticOnProfileButtonClicked != null

        /**
         * Resets all nineteen static fields, the optional ones included.
         */
        private fun clearStaticDelegates() {
            staticNavigateToLink = null
            staticOmnitureAnalyticsDelegate = null
            staticGaAnalyticsDelegate = null
            staticAdsDelegate = null
            staticHubAdsDelegate = null
            staticOnChatScreenRequested = null
            staticOnChatThreadsRequested = null
            staticOnProfileButtonClicked = null
            staticOnDrugDatabaseRequested = null
            staticOnMyInvitationTapped = null
            staticOnShareFeedItem = null
            staticOnCmeCardTapped = null
            staticOnEditorialCardTapped = null
            staticOnTopicSynthesisCardTapped = null
            staticOnFastFiveQuizCardTapped = null
            staticOnDeepDiveCardTapped = null
            staticOnExistingThreadRequested = null
            staticOnRefresh = null
            staticSearchSuggestionProvider = null
        }

        /**
         * Only the parcelable config and the badge flag go into arguments; the callbacks and
         * delegates are held in statics until the new instance's onCreate copies them, so they are
         * lost if the process dies before then.
         */
        fun createNewInstance(
            aiSearchPresentationConfig: AiSearchPresentationConfig,
            navigateToLink: (FragmentActivity, AiSearchLinkNavigation) -> Unit,
            omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate,
            gaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate,
            adsDelegate: ConversationalAIAdsDelegate,
            hubAdsDelegate: ConversationalAIHubAdsDelegate? = null,
            onChatScreenRequested: (QuerySource) -> Unit,
            onChatThreadsRequested: () -> Unit,
            onProfileButtonClicked: () -> Unit,
            onDrugDatabaseRequested: () -> Unit = {},
            onMyInvitationTapped: () -> Unit = {},
            onRefresh: () -> Unit = {},
            onShareFeedItem: (title: String, deepLink: String, cmsShortId: String) -> Unit = { _, _, _ -> },
            onCmeCardTapped: (cmsShortId: String, deepLink: String) -> Unit = { _, _ -> },
            onEditorialCardTapped: (cmsShortId: String, deepLink: String) -> Unit = { _, _ -> },
            onTopicSynthesisCardTapped: (contentUuid: String) -> Unit = {},
            onFastFiveQuizCardTapped: (contentUuid: String, cmsShortId: String, imageLink: String) -> Unit = { _, _, _ -> },
            onDeepDiveCardTapped: (contentUuid: String, cmsShortId: String, imageLink: String) -> Unit = { _, _, _ -> },
            onExistingThreadRequested: (threadId: String) -> Unit = {},
            showInvitationNotification: Boolean = false,
            searchSuggestionProvider: AiHubSearchSuggestionProvider? = null,
        ): AiSearchHubFragment {
            // If anything fails after the statics are partly set, they are cleared before the
            // exception is rethrown, so a later onCreate does not copy a half-filled set.
            try {
                staticNavigateToLink = navigateToLink
                staticOmnitureAnalyticsDelegate = omnitureAnalyticsDelegate
                staticGaAnalyticsDelegate = gaAnalyticsDelegate
                staticAdsDelegate = adsDelegate
                staticHubAdsDelegate = hubAdsDelegate
                staticOnChatScreenRequested = onChatScreenRequested
                staticOnChatThreadsRequested = onChatThreadsRequested
                staticOnProfileButtonClicked = onProfileButtonClicked
                staticOnDrugDatabaseRequested = onDrugDatabaseRequested
                staticOnMyInvitationTapped = onMyInvitationTapped
                staticOnShareFeedItem = onShareFeedItem
                staticOnCmeCardTapped = onCmeCardTapped
                staticOnEditorialCardTapped = onEditorialCardTapped
                staticOnTopicSynthesisCardTapped = onTopicSynthesisCardTapped
                staticOnFastFiveQuizCardTapped = onFastFiveQuizCardTapped
                staticOnDeepDiveCardTapped = onDeepDiveCardTapped
                staticOnExistingThreadRequested = onExistingThreadRequested
                staticOnRefresh = onRefresh
                staticSearchSuggestionProvider = searchSuggestionProvider

                // The arguments carry the config and the initial badge flag that onCreate reads.
                return AiSearchHubFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_PRESENTATION_CONFIG, aiSearchPresentationConfig)
                        putBoolean(ARG_SHOW_INVITATION_BADGE, showInvitationNotification)
                    }
                }
            } catch (e: Exception) {
                clearStaticDelegates()
                throw e
            }
        }
    }
}
