/*
 * Holds four bridge objects that implement the AI Search delegate interfaces by passing each call
 * to a nullable callback field, plus stored delegates and lambdas kept on the ViewModel. The
 * bridges are built once per ViewModel instance, so anything holding a bridge keeps the same
 * object while its callbacks are reassigned. If a callback is still null when an event arrives,
 * the bridge drops the call without error, so callbacks must be assigned before events are
 * expected. hasDelegates is true only when the navigate-to-link lambda and the omniture, GA and
 * ads delegates are all non-null.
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
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.navigation.ConversationalAIInteractionsDelegate

/**
 * ViewModel that holds the AI Search delegate bridges.
 */
class AiSearchDelegateViewModel : ViewModel() {

    /**
     * Each bridge is a val, so its identity is fixed for the ViewModel's life; only its callback
     * fields change.
     */
    val interactionsBridge = ReRegistrableInteractionsDelegate()
    val omnitureBridge = ReRegistrableOmnitureAnalyticsDelegate()
    val gaBridge = ReRegistrableGAAnalyticsDelegate()
    val adsBridge = ReRegistrableAdsDelegate()

    /**
     * True when the essential delegates (navigateToLink, omniture, GA, ads) have been registered.
     */
    val hasDelegates: Boolean
        get() = storedNavigateToLink != null &&
                storedOmnitureDelegate != null &&
                storedGaDelegate != null &&
                storedAdsDelegate != null

    // Stored delegates
    var storedNavigateToLink: ((FragmentActivity, AiSearchLinkNavigation) -> Unit)? = null
    /**
     * hasDelegates does not check this field, so it may be null while hasDelegates reports true.
     */
    var storedOnDismiss: ((FragmentActivity) -> Unit)? = null
    /**
     * This field, the GA delegate and the ads delegate are all checked by hasDelegates.
     */
    var storedOmnitureDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null
    var storedGaDelegate: ConversationalAIGAAnalyticsDelegate? = null
    var storedAdsDelegate: ConversationalAIAdsDelegate? = null

    /**
     * Bridges each interaction method to its own callback, one field per method, with arguments
     * passed through unchanged.
     */
    class ReRegistrableInteractionsDelegate : ConversationalAIInteractionsDelegate {
        var navigateToLinkCallback: ((AiSearchLinkNavigation) -> Unit)? = null
        var onModalDismissCallback: (() -> Unit)? = null
        var onDrugDatabaseRequestedCallback: (() -> Unit)? = null
        var onMyInvitationTappedCallback: (() -> Unit)? = null
        /**
         * The three strings arrive in the order itemId, title, uri, matching shareFeedItem.
         */
        var shareFeedItemCallback: ((String, String, String) -> Unit)? = null
        var onRefreshCallback: (() -> Unit)? = null

        override fun navigateToLink(navigation: AiSearchLinkNavigation) {
            // Safe-call invoke: with no callback set, the navigation request is lost rather than
            // queued.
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
    }

    /**
     * Each omniture method has its own callback, so setting one leaves the other event kinds
     * dropped until they are set too.
     */
    class ReRegistrableOmnitureAnalyticsDelegate : ConversationalAIOmnitureAnalyticsDelegate {
        var sendScreenEventCallback: ((ConversationalAIOmnitureAnalyticsEvent) -> Unit)? = null
        var sendStandaloneActionEventCallback: ((ConversationalAIOmnitureAnalyticsEvent) -> Unit)? = null
        var sendDeferredActionEventCallback: ((ConversationalAIOmnitureAnalyticsEvent) -> Unit)? = null
        /**
         * Takes the SolraRen event type, unlike the three omniture callbacks above.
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
     * Has a single callback, so every GA event goes to whatever sendGAEventCallback holds at call
     * time.
     */
    class ReRegistrableGAAnalyticsDelegate : ConversationalAIGAAnalyticsDelegate {
        var sendGAEventCallback: ((ConversationalAIGAAnalyticsEvent) -> Unit)? = null

        override fun sendGAEvent(event: ConversationalAIGAAnalyticsEvent) {
            sendGAEventCallback?.invoke(event)
        }
    }

    /**
     * Bridges ads metrics reports to one callback.
     */
    class ReRegistrableAdsDelegate : ConversationalAIAdsDelegate {
        var onAdsMetricsReceivedCallback: ((AiSearchAdsMetrics, String) -> Unit)? = null

        override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics, frontendRunId: String) {
            // Passes the metrics and the frontendRunId in the order received; with no callback
            // set, the report is dropped.
            onAdsMetricsReceivedCallback?.invoke(metrics, frontendRunId)
        }
    }
}
