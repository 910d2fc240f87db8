/*
 * Holds the navigation, analytics and ads callbacks for the AI search hub inside a ViewModel, and
 * gives out fixed bridge objects that forward interface calls to whichever callback is currently
 * assigned. Callers fill the stored slots, and hasDelegates reports whether the eight required
 * ones are set. The bridges are created once per ViewModel, so code holding a bridge keeps the
 * same object while its callback properties are replaced or cleared. Two StateFlows carry one-off
 * UI signals: a scroll-to-top trigger and the visibility of the invitation notification.
 */
package com.welrafen.conversationalai.ui.presentation

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.data.AiSearchAdsMetrics
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.delegates.AiHubSearchSuggestionProvider
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.navigation.AiSearchTabBreakoutDelegate
import com.welrafen.conversationalai.ui.navigation.ConversationalAIInteractionsDelegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel that hosts a stable set of re-registrable delegate wrappers.
 */
class AiSearchHubDelegateViewModel : ViewModel() {

    // region Stored delegates

    var storedOmnitureDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null
    /**
     * Each stored slot starts as null and is written from outside. In this class only hasDelegates
     * reads them.
     */
    var storedGaDelegate: ConversationalAIGAAnalyticsDelegate? = null
    var storedAdsDelegate: ConversationalAIAdsDelegate? = null
    /**
     * This slot takes a FragmentActivity, but the interactions bridge's navigateToLinkCallback
     * does not. Whoever wires one to the other has to supply the activity.
     */
    var storedNavigateToLink: ((FragmentActivity, AiSearchLinkNavigation) -> Unit)? = null
    var storedOnChatScreenRequested: ((QuerySource) -> Unit)? = null
    var storedOnChatThreadsRequested: (() -> Unit)? = null
    var storedOnProfileButtonClicked: (() -> Unit)? = null
    /**
     * This slot, the next two and every slot from storedHubAdsDelegate down are outside the
     * hasDelegates check. They can still be null when hasDelegates is true.
     */
    var storedOnExistingThreadRequested: ((String) -> Unit)? = null
    var storedOnMyInvitationTapped: (() -> Unit)? = null
    var storedOnShareFeedItem: ((String, String, String) -> Unit)? = null
    var storedOnRefresh: (() -> Unit)? = null
    var storedHubAdsDelegate: ConversationalAIHubAdsDelegate? = null
    var storedOnDrugDatabaseRequested: (() -> Unit)? = null
    var storedOnCmeCardTapped: ((String, String) -> Unit)? = null
    var storedOnEditorialCardTapped: ((String, String) -> Unit)? = null
    var storedOnTopicSynthesisCardTapped: ((String) -> Unit)? = null
    var storedOnFastFiveQuizCardTapped: ((String, String, String) -> Unit)? = null
    var storedOnDeepDiveCardTapped: ((String, String, String) -> Unit)? = null
    var storedSearchSuggestionProvider: AiHubSearchSuggestionProvider? = null

    /** Emits a new timestamp value to trigger scroll-to-top. */
    private val _scrollToTopTrigger = MutableStateFlow(0L)
    /**
     * Collectors react to a change in value, not to the value itself. The initial 0 means no
     * scroll has been requested yet.
     */
    val scrollToTopTrigger: StateFlow<Long> = _scrollToTopTrigger.asStateFlow()

    /**
     * Writes the current wall-clock millisecond so that each request differs from the last one.
     * StateFlow drops writes equal to its current value, so two calls within the same millisecond
     * give only one emission.
     */
    fun triggerScrollToTop() {
        _scrollToTopTrigger.value = System.currentTimeMillis()
    }

    /** Controls visibility of the invitation notification. */
    private val _showInvitationNotification = MutableStateFlow(false)
    /**
     * Starts as false, so the notification is hidden until updateShowInvitationNotification(true)
     * is called.
     */
    val showInvitationNotification: StateFlow<Boolean> = _showInvitationNotification.asStateFlow()

    /**
     * Setting the same value again does not re-emit, because StateFlow ignores equal writes.
     * Calling it twice with true notifies collectors once.
     */
    fun updateShowInvitationNotification(visible: Boolean) {
        _showInvitationNotification.value = visible
    }

    /** True once all required delegate values have been stored. */
    val hasDelegates: Boolean
        get() = storedNavigateToLink != null &&
                storedOmnitureDelegate != null &&
                storedGaDelegate != null &&
                storedAdsDelegate != null &&
                storedOnChatScreenRequested != null &&
                storedOnChatThreadsRequested != null &&
                storedOnProfileButtonClicked != null &&
                storedOnRefresh != null

    // endregion

    // region Re-registrable wrappers

    val interactionsBridge = ReRegistrableInteractionsDelegate()
    /**
     * Each bridge is a val built with the ViewModel. A screen can pass the same instance to a
     * consumer and later swap only its callbacks, because the ViewModel outlives an activity that
     * is recreated.
     */
    val omnitureBridge = ReRegistrableOmnitureAnalyticsDelegate()
    val gaBridge = ReRegistrableGAAnalyticsDelegate()
    val hubAdsBridge = ReRegistrableHubAdsDelegate()
    val tabBreakoutBridge = ReRegistrableTabBreakoutDelegate()

    // endregion

    class ReRegistrableInteractionsDelegate : ConversationalAIInteractionsDelegate {
        // Every callback below is null until assigned and can be reset to null to detach a
        // handler.
        var navigateToLinkCallback: ((AiSearchLinkNavigation) -> Unit)? = null
        var onModalDismissCallback: (() -> Unit)? = null
        var onDrugDatabaseRequestedCallback: (() -> Unit)? = null
        var onMyInvitationTappedCallback: (() -> Unit)? = null
        var shareFeedItemCallback: ((String, String, String) -> Unit)? = null
        var onRefreshCallback: (() -> Unit)? = null
        var onCmeCardTappedCallback: ((String, String) -> Unit)? = null
        var onEditorialCardTappedCallback: ((String, String) -> Unit)? = null
        var onTopicSynthesisCardTappedCallback: ((String) -> Unit)? = null
        var onFastFiveQuizCardTappedCallback: ((String, String, String) -> Unit)? = null
        var onDeepDiveCardTappedCallback: ((String, String, String) -> Unit)? = null

        // Each override in this class forwards its arguments unchanged to the matching callback.
        // If that callback is null, the call does nothing and is not queued, so an event fired
        // before registration or after clearing is lost.
        override fun navigateToLink(navigation: AiSearchLinkNavigation) {
            navigateToLinkCallback?.invoke(navigation)
        }

        override fun onModalDismissRequested() {
            onModalDismissCallback?.invoke()
        }

        override fun onDrugDatabaseRequested() {
            onDrugDatabaseRequestedCallback?.invoke()
        }

        override fun onMyInvitationTapped() {
            onMyInvitationTappedCallback?.invoke()
        }

        override fun shareFeedItem(itemId: String, title: String, uri: String) {
            shareFeedItemCallback?.invoke(itemId, title, uri)
        }

        override fun onRefresh() {
            onRefreshCallback?.invoke()
        }

        override fun onCmeCardTapped(itemId: String, uri: String) {
            onCmeCardTappedCallback?.invoke(itemId, uri)
        }

        override fun onEditorialCardTapped(itemId: String, uri: String) {
            onEditorialCardTappedCallback?.invoke(itemId, uri)
        }

        override fun onTopicSynthesisCardTapped(itemId: String) {
            onTopicSynthesisCardTappedCallback?.invoke(itemId)
        }

        // Arguments keep the interface order: contentId, then uri, then title. The callback must
        // read them in that order, because all three are Strings and a mix-up would still compile.
        override fun onFastFiveQuizCardTapped(contentId: String, uri: String, title: String) {
            onFastFiveQuizCardTappedCallback?.invoke(contentId, uri, title)
        }

        override fun onDeepDiveCardTapped(contentId: String, uri: String, title: String) {
            onDeepDiveCardTappedCallback?.invoke(contentId, uri, title)
        }
    }

    /**
     * Forwards four kinds of analytics send, each to its own callback. The first three callbacks
     * share one event type, so assigning a handler to the wrong slot compiles but sends events
     * down the wrong path.
     */
    class ReRegistrableOmnitureAnalyticsDelegate : ConversationalAIOmnitureAnalyticsDelegate {
        var sendScreenEventCallback: ((ConversationalAIOmnitureAnalyticsEvent) -> Unit)? = null
        var sendStandaloneActionEventCallback: ((ConversationalAIOmnitureAnalyticsEvent) -> Unit)? = null
        var sendDeferredActionEventCallback: ((ConversationalAIOmnitureAnalyticsEvent) -> Unit)? = null
        /**
         * The only callback here that takes ConversationalAISolraRenAnalyticsEvent, not the
         * Omniture event type.
         */
        var sendSolraRenScreenEventCallback: ((ConversationalAISolraRenAnalyticsEvent) -> Unit)? = null

        override fun sendOmnitureScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
            sendScreenEventCallback?.invoke(event)
        }

        override fun sendOmnitureStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
            sendStandaloneActionEventCallback?.invoke(event)
        }

        override fun sendOmnitureDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
            sendDeferredActionEventCallback?.invoke(event)
        }

        override fun sendSolraRenScreenEvent(event: ConversationalAISolraRenAnalyticsEvent) {
            sendSolraRenScreenEventCallback?.invoke(event)
        }
    }

    /**
     * A single pass-through. While sendGAEventCallback is null, every GA event is discarded.
     */
    class ReRegistrableGAAnalyticsDelegate : ConversationalAIGAAnalyticsDelegate {
        var sendGAEventCallback: ((ConversationalAIGAAnalyticsEvent) -> Unit)? = null

        override fun sendGAEvent(event: ConversationalAIGAAnalyticsEvent) {
            sendGAEventCallback?.invoke(event)
        }
    }

    /**
     * Unlike the hub variant, this delegate also passes the frontendRunId string with each metrics
     * callback.
     */
    class ReRegistrableAdsDelegate : ConversationalAIAdsDelegate {
        var onAdsMetricsReceivedCallback: ((AiSearchAdsMetrics, String) -> Unit)? = null

        override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics, frontendRunId: String) {
            onAdsMetricsReceivedCallback?.invoke(metrics, frontendRunId)
        }
    }

    /**
     * Receives metrics only, with no run identifier. Its callback type differs from
     * ReRegistrableAdsDelegate's, so the two cannot share a handler.
     */
    class ReRegistrableHubAdsDelegate : ConversationalAIHubAdsDelegate {
        var onAdsMetricsReceivedCallback: ((AiSearchAdsMetrics) -> Unit)? = null

        override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics) {
            onAdsMetricsReceivedCallback?.invoke(metrics)
        }
    }

    /**
     * The callback names drop the "Open" found in the interface methods. For example,
     * onOpenChatScreenRequested forwards to onChatScreenRequestedCallback.
     */
    class ReRegistrableTabBreakoutDelegate : AiSearchTabBreakoutDelegate {
        var onChatScreenRequestedCallback: ((QuerySource) -> Unit)? = null
        var onChatThreadsRequestedCallback: (() -> Unit)? = null
        var onProfileButtonClickedCallback: (() -> Unit)? = null
        var onExistingThreadRequestedCallback: ((String) -> Unit)? = null

        override fun onOpenChatScreenRequested(querySource: QuerySource) {
            onChatScreenRequestedCallback?.invoke(querySource)
        }

        override fun onOpenChatThreadsRequested() {
            onChatThreadsRequestedCallback?.invoke()
        }

        override fun onProfileButtonClicked() {
            onProfileButtonClickedCallback?.invoke()
        }

        /**
         * The conversationId is passed through as a plain String, and this class does not check
         * it.
         */
        override fun onOpenExistingThreadRequested(conversationId: String) {
            onExistingThreadRequestedCallback?.invoke(conversationId)
        }
    }
}
