/*
 * Hosts the AI Search hub screen inside a bottom-nav activity. onCreate builds a hub presentation
 * config, creates two ad delegates and installs an AiSearchHubFragment. The fragment's callbacks
 * send each user action (chat, threads, feed cards, sharing, invitations) to
 * ConversationalAIHelper or to other activities. The fragment and delegates are only created on a
 * first launch; after recreation the fragment manager restores the fragment and the lateinit
 * delegates stay unset, which is why onResume and onDestroy check isInitialized. Each resume
 * refreshes the shared page-view id, the invitation badge and the hub ad provider.
 */
package com.raltelor.android.conversationalai

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.base.BottomNavBaseActivity
import com.raltelor.android.conversationalai.ads.AiSearchAdsDelegate
import com.raltelor.android.conversationalai.ads.AiSearchHubAdsDelegate
import com.raltelor.android.myinvites.MyInvitationsActivity
import com.raltelor.android.myinvites.MyInvitationsManager
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.presentation.AiSearchHubFragment

/**
 * Hosts the AI Search hub content as a standalone activity.
 */
class AiSearchHubActivity : BottomNavBaseActivity() {

    /**
     * Both delegates are handed to the fragment and owned by this activity, which destroys them
     * only when it is finishing.
     */
    private lateinit var adsDelegate: AiSearchAdsDelegate
    private lateinit var hubAdsDelegate: AiSearchHubAdsDelegate

    companion object {
        /**
         * Starts [AiSearchHubActivity].
         *
         * When [clearBackstack] is `true`, clears the activity stack above an existing hub instance.
         */
        fun start(context: Context, clearBackstack: Boolean = false) {
            // SINGLE_TOP plus REORDER_TO_FRONT bring an existing hub instance forward instead of
            // stacking a new one. With clearBackstack, CLEAR_TOP is added so activities above that
            // instance are removed.
            val intent = Intent(context, AiSearchHubActivity::class.java).apply {
                val baseFlags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                flags = if (clearBackstack) {
                    baseFlags or Intent.FLAG_ACTIVITY_CLEAR_TOP
                } else {
                    baseFlags
                }
            }
            // The zero transition only applies when the caller is an Activity; any other context
            // keeps the default animation.
            context.startActivity(intent)
            (context as? android.app.Activity)?.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_ai_search_hub)

        if (savedInstanceState == null) {
            // This config is built once for the fragment. The chat callbacks below call
            // buildHubTabConfig again, so they read the user profile, cookie timestamp and remote
            // config as they are at tap time.
            val hubConfig = ConversationalAIHelper.buildHubTabConfig()
            adsDelegate = AiSearchAdsDelegate(this)
            hubAdsDelegate = AiSearchHubAdsDelegate(this)

            // All three chat callbacks open AiSearchComposeActivity with a copy of the hub config.
            // A new query swaps in a FullScreen style carrying the tapped querySource. The thread
            // list sets startAtChatThreads. An existing thread keeps the config's own style but
            // replaces querySource with ExistingConversation, and that cast throws if the built
            // style is not FullScreen. The badge flag passed here is only the value at creation
            // time.
            val fragment = AiSearchHubFragment.createNewInstance(
                aiSearchPresentationConfig = hubConfig,
                navigateToLink = { _, navigation ->
                    ConversationalAIHelper.handleLinkNavigation(navigation, this)
                },
                omnitureAnalyticsDelegate = AISearchOmnitureAnalyticsBottomSheetDelegate(),
                gaAnalyticsDelegate = AISearchGAAnalyticsBottomSheetDelegate(this),
                adsDelegate = adsDelegate,
                hubAdsDelegate = hubAdsDelegate,
                onChatScreenRequested = { querySource ->
                    AiSearchComposeActivity.launch(
                        packageContext = this,
                        aiSearchPresentationConfig = ConversationalAIHelper.buildHubTabConfig().copy(
                            presentationStyle = PresentationStyle.FullScreen(
                                gaEventName = ConversationalAIGAEvents.CONV_SEARCH_INTERACTION.value,
                                querySource = querySource,
                            ),
                        ),
                        false,
                    )
                },
                onChatThreadsRequested = {
                    AiSearchComposeActivity.launch(
                        packageContext = this,
                        aiSearchPresentationConfig = ConversationalAIHelper.buildHubTabConfig().copy(
                            startAtChatThreads = true,
                        ),
                        false,
                    )
                },
                onProfileButtonClicked = { toggleNavigationDrawer() },
                onDrugDatabaseRequested = { ConversationalAIHelper.navigateToDrugDatabase(this) },
                onMyInvitationTapped = {
                    MyInvitationsActivity.launch(this, "wv-launch-invt-home", "promo-home")
                },
                onShareFeedItem = { _, title, uri ->
                    ConversationalAIHelper.shareAiHubFeedItem(this, title, uri)
                },
                onCmeCardTapped = { itemId, uri ->
                    ConversationalAIHelper.openCmeFeedCard(this, itemId, uri)
                },
                onEditorialCardTapped = { itemId, uri ->
                    ConversationalAIHelper.openEditorialFeedCard(this, itemId, uri, title = null)
                },
                onTopicSynthesisCardTapped = { itemId ->
                    ConversationalAIHelper.openTopicSynthesisFeedCard(this, itemId)
                },
                onFastFiveQuizCardTapped = { contentId, uri, title ->
                    ConversationalAIHelper.openFastFiveQuizFeedCard(this, contentId, uri, title)
                },
                onDeepDiveCardTapped = { contentId, uri, title ->
                    ConversationalAIHelper.openDeepDiveFeedCard(this, contentId, uri, title)
                },
                onExistingThreadRequested = { conversationId ->
                    val conversationalAIConfig = ConversationalAIHelper.buildHubTabConfig()
                    val presentationStyle =
                        conversationalAIConfig.presentationStyle as PresentationStyle.FullScreen
                    AiSearchComposeActivity.launch(
                        packageContext = this,
                        aiSearchPresentationConfig = conversationalAIConfig.copy(
                            presentationStyle = presentationStyle.copy(
                                querySource = QuerySource.ExistingConversation(conversationId)
                            ),
                        ),
                        false,
                    )
                },
                showInvitationNotification = MyInvitationsManager.get(this).shouldShowInvitationBadge(),
                searchSuggestionProvider = AiHubDrugSuggestionProvider(applicationContext),
            )

            // The tag lets onResume find the fragment again with findFragmentByTag, including a
            // fragment restored after recreation.
            supportFragmentManager.beginTransaction()
                .replace(R.id.ai_search_hub_container, fragment, AiSearchHubFragment.TAG)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume sends a fresh page view and stores the returned id in the shared
        // aiSearchPvid, which later screen events in ConversationalAIAnalyticsHelper pass along.
        ConversationalAIAnalyticsHelper.aiSearchPvid =
            RaltelorOmnitureHelper().sendPageViewCall(
                "reference and tools",
                "ai-feed", null, null, null, null, ""
            )
        (supportFragmentManager.findFragmentByTag(AiSearchHubFragment.TAG)
            as? AiSearchHubFragment)?.setShowInvitationNotification(
            MyInvitationsManager.get(this).shouldShowInvitationBadge())
        // Registration repeats on every resume; the guard skips it after a recreation in which
        // onCreate did not build the delegate.
        if (::hubAdsDelegate.isInitialized) {
            hubAdsDelegate.registerAdProvider()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Delegates are released only when the activity is really finishing, not on a destroy
        // caused by a configuration change.
        if (isFinishing) {
            if (::adsDelegate.isInitialized) adsDelegate.destroy()
            if (::hubAdsDelegate.isInitialized) hubAdsDelegate.destroy()
        }
    }

    /**
     * The action bar is always hidden. The window background gets the hub colour only in the
     * V2_LANGGRAPH experience; otherwise the theme background stays.
     */
    override fun setupActionBar() {
        supportActionBar?.hide()
        if (ConversationalAIHelper.aiSearchExperience() == AiSearchExperience.V2_LANGGRAPH) {
            window.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(this, R.color.ai_home_background)),
            )
        }
    }
}
