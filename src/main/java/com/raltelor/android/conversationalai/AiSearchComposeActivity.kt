/*
 * Hosts the AI Search Compose screen for one presentation config, which it reads from the saved
 * state or the launch intent and finishes without it. In onCreate, registerBridgeCallbacks first
 * wires the view models' bridges to activity actions, analytics helpers and two ads delegates;
 * setContent then renders the navigation host, wrapped in an ads container whenever the ads
 * delegate exposes an ad view model. onSaveInstanceState stores the config for recreation,
 * onNewIntent relaunches with a new config, and onDestroy clears every bridge callback and
 * destroys the delegates once the activity is finishing.
 */
package com.raltelor.android.conversationalai

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.raltelor.android.conversationalai.ads.AiSearchAdsDelegate
import com.raltelor.android.conversationalai.ads.AiSearchHubAdsDelegate
import com.raltelor.android.myinvites.MyInvitationsActivity
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.ui.navigation.AiSearchNavigationHost
import com.welrafen.conversationalai.ui.presentation.AiSearchDelegateViewModel
import com.welrafen.conversationalai.ui.presentation.AiSearchHubDelegateViewModel
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.utils.getAiSearchPresentationConfig

/**
 * Activity that hosts the AI Search feature using Jetpack Compose.
 */
class AiSearchComposeActivity : ComponentActivity() {

    companion object {
        /**
         * One key serves both the launch intent extra and the saved-state bundle, so onCreate can
         * read the config from either source with the same lookup.
         */
        const val ARG_AI_SEARCH_PRESENTATION_CONFIG = "ARG_AI_SEARCH_PRESENTATION_CONFIG"

        /**
         * Launches the AI Search Compose Activity with the required presentation configuration.
         *
         * @param packageContext The context used to start the activity.
         * @param aiSearchPresentationConfig The presentation configuration for AI Search.
         * @param isFromExternalLink whether this activity is launched from an external link
         */
        fun launch(
            packageContext: Context?,
            aiSearchPresentationConfig: AiSearchPresentationConfig,
            isFromExternalLink: Boolean
        ) {
            // A null context makes this a silent no-op: no intent is built and nothing is started.
            packageContext?.let {
                val intent = Intent(it, AiSearchComposeActivity::class.java).apply {
                    // CLEAR_TOP together with SINGLE_TOP makes an existing instance in the task
                    // receive onNewIntent instead of a second copy being created, which is what
                    // routes external links through onNewIntent below.
                    if (isFromExternalLink) {
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        )
                    }
                    putExtra(ARG_AI_SEARCH_PRESENTATION_CONFIG, aiSearchPresentationConfig)
                }
                it.startActivity(intent)
            }
        }
    }

    /**
     * View models obtained through viewModels() outlive configuration changes, so their bridges
     * can still hold callbacks set by an earlier instance until registerBridgeCallbacks reassigns
     * them.
     */
    private val delegateViewModel: AiSearchDelegateViewModel by viewModels()
    private val aiSearchHubDelegateViewModel: AiSearchHubDelegateViewModel by viewModels()
    /**
     * Both delegates are lateinit and are assigned in registerBridgeCallbacks, which has to run
     * before setContent reads adsDelegate.latestAdViewModel.
     */
    private lateinit var adsDelegate: AiSearchAdsDelegate
    private lateinit var aiSearchHubAdsDelegate: AiSearchHubAdsDelegate
    private var aiSearchPresentationConfig: AiSearchPresentationConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // This call comes before the null-config check, so the delegates exist even when the
        // activity finishes at once; onDestroy still destroys them.
        registerBridgeCallbacks()
        // Saved state takes priority over the intent: after recreation the saved bundle is used,
        // and the intent is consulted only when savedInstanceState is null or holds no config.
        aiSearchPresentationConfig = savedInstanceState?.getAiSearchPresentationConfig(
            key = ARG_AI_SEARCH_PRESENTATION_CONFIG
        ) ?: intent.getAiSearchPresentationConfig(key = ARG_AI_SEARCH_PRESENTATION_CONFIG)

        // Without a config there is nothing to render, so the activity closes and setContent is
        // never called.
        if (aiSearchPresentationConfig == null) {
            finish()
            return
        }

        setContent {
            WBMDAISearchTheme {
                // Wrap the entire content with ads container for floating ad view
                val adViewModel = adsDelegate.latestAdViewModel.collectAsState().value
                val content: @Composable () -> Unit = {
                    aiSearchPresentationConfig?.let {
                        AiSearchNavigationHost(
                            aiSearchPresentationConfig = it,
                            conversationalAIInteractionsDelegate = delegateViewModel.interactionsBridge,
                            omnitureAnalyticsDelegate = delegateViewModel.omnitureBridge,
                            gaAnalyticsDelegate = delegateViewModel.gaBridge,
                            adsDelegate = delegateViewModel.adsBridge,
                            hubAdsDelegate = aiSearchHubDelegateViewModel.hubAdsBridge
                        )
                    }
                }
                // Keeps the content's state when it moves in or out of the ads container
                val movableContent = remember { movableContentOf { content() } }

                if (adViewModel != null) {
                    WBMDAdsComposeContainer(
                        adViewModel = adViewModel,
                        additionalBottomPadding = 100.dp
                    ) {
                        movableContent()
                    }
                } else {
                    movableContent()
                }
            }
        }
    }

    private fun registerBridgeCallbacks() {
        // Each lambda captures this activity instance, which is why onDestroy sets them back to
        // null when the activity finishes.
        delegateViewModel.interactionsBridge.navigateToLinkCallback = { navigation ->
            ConversationalAIHelper.handleLinkNavigation(navigation, context = this@AiSearchComposeActivity)
        }

        delegateViewModel.interactionsBridge.onModalDismissCallback = {
            finish()
        }

        delegateViewModel.interactionsBridge.onDrugDatabaseRequestedCallback = {
            ConversationalAIHelper.navigateToDrugDatabase(context = this@AiSearchComposeActivity)
        }

        delegateViewModel.interactionsBridge.onMyInvitationTappedCallback = {
            MyInvitationsActivity.launch(
                context = this@AiSearchComposeActivity,
                mModule = "wv-launch-invt-home",
                mLink = "promo-home",
            )
        }

        // The first callback argument is ignored; only the title and URL are passed to the share
        // helper.
        delegateViewModel.interactionsBridge.shareFeedItemCallback = { _, title, url ->
            ConversationalAIHelper.shareAiHubFeedItem(this@AiSearchComposeActivity, title, url)
        }

        delegateViewModel.omnitureBridge.sendScreenEventCallback = { event ->
            ConversationalAIAnalyticsHelper.sendOmnitureScreenEvent(event)
        }
        delegateViewModel.omnitureBridge.sendStandaloneActionEventCallback = { event ->
            ConversationalAIAnalyticsHelper.sendOmnitureStandaloneActionEvent(event)
        }
        delegateViewModel.omnitureBridge.sendDeferredActionEventCallback = { event ->
            ConversationalAIAnalyticsHelper.sendOmnitureDeferredActionEvent(event)
        }
        delegateViewModel.omnitureBridge.sendSolraRenScreenEventCallback = {
            ConversationalAIAnalyticsHelper.sendSolraRenScreenEvent(it)
        }

        delegateViewModel.gaBridge.sendGAEventCallback = { event ->
            ConversationalAIAnalyticsHelper.sendGAEvent(this@AiSearchComposeActivity, event)
        }

        // Initialize ads delegates
        adsDelegate = AiSearchAdsDelegate(this)

        aiSearchHubAdsDelegate = AiSearchHubAdsDelegate(this)

        // Metrics from the search flow carry a frontend run id and go to adsDelegate, while hub
        // metrics below arrive without one and go to the hub delegate.
        delegateViewModel.adsBridge.onAdsMetricsReceivedCallback = { metrics, frontendRunId ->
            adsDelegate.onAdsMetricsReceived(metrics, frontendRunId)
        }

        aiSearchHubDelegateViewModel.hubAdsBridge.onAdsMetricsReceivedCallback = { metrics ->
            aiSearchHubAdsDelegate.onAdsMetricsReceived(metrics)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When the config is null nothing is saved, so a recreated activity falls back to the
        // intent extra in onCreate.
        aiSearchPresentationConfig?.let {
            outState.putParcelable(
                ARG_AI_SEARCH_PRESENTATION_CONFIG,
                it
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // When the activity is only being recreated, the next instance's registerBridgeCallbacks
        // overwrites every callback, so clearing them and destroying the delegates is done only
        // when finishing.
        if (isFinishing) {
            // Only reset if not changing configurations
            if (!isChangingConfigurations) {
                // The shared picture-in-picture manager is reset only when finishing outside a
                // configuration change.
                ComposePiPManager.reset()
            }

            delegateViewModel.interactionsBridge.navigateToLinkCallback = null
            delegateViewModel.interactionsBridge.onModalDismissCallback = null
            delegateViewModel.interactionsBridge.onDrugDatabaseRequestedCallback = null
            delegateViewModel.interactionsBridge.onMyInvitationTappedCallback = null
            delegateViewModel.interactionsBridge.shareFeedItemCallback = null

            delegateViewModel.omnitureBridge.sendScreenEventCallback = null
            delegateViewModel.omnitureBridge.sendStandaloneActionEventCallback = null
            delegateViewModel.omnitureBridge.sendDeferredActionEventCallback = null
            delegateViewModel.omnitureBridge.sendSolraRenScreenEventCallback = null

            delegateViewModel.gaBridge.sendGAEventCallback = null

            delegateViewModel.adsBridge.onAdsMetricsReceivedCallback = null
            aiSearchHubDelegateViewModel.hubAdsBridge.onAdsMetricsReceivedCallback = null

            // The isInitialized checks stop a lateinit access from throwing if onDestroy runs
            // without the delegates having been assigned.
            if (::adsDelegate.isInitialized) {
                adsDelegate.destroy()
            }

            if (::aiSearchHubAdsDelegate.isInitialized) {
                aiSearchHubAdsDelegate.destroy()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A new intent without a config clears the stored config and returns, leaving this
        // instance open.
        val newPresentationConfig = intent.getAiSearchPresentationConfig(key = ARG_AI_SEARCH_PRESENTATION_CONFIG)
        aiSearchPresentationConfig = newPresentationConfig
        if (newPresentationConfig == null) return

        // Starts a new instance with the new config and without the external-link flags, then
        // finishes this one, so the new config is loaded through onCreate.
        launch(
            packageContext = this,
            aiSearchPresentationConfig = newPresentationConfig,
            isFromExternalLink = false
        )
        finish()
    }
}
