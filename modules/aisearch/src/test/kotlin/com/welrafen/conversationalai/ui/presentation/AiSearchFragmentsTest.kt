/*
 * Hosts the AI search fragments in a Robolectric FragmentActivity and drives their Compose content
 * through an empty compose rule, which attaches to whatever composition the fragment adds. Each
 * test first builds a presentation config with configureAiSearch and then calls hostActivity,
 * which invalidates the in-memory session before building a themed activity, so no test inherits
 * another's session. The analytics and ads delegates are no-op objects shared by every test, so
 * results are read only from callbacks a test records or from text the screen shows. After each
 * fragment transaction the main looper is idled so pending work runs before the compose waits
 * begin.
 */
package com.welrafen.conversationalai.ui.presentation

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.configureAiSearch
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.InMemorySessionManager
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.AiSearchAdsMetrics
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifiers fix the screen size the layouts measure against, so how much content is visible
 * before scrolling does not vary between runs.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class AiSearchFragmentsTest {

    /**
     * createEmptyComposeRule sets no content of its own; it finds the compositions the fragments
     * create, so a fragment must be shown before any node query.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Discards every analytics event, because the tests assert only on the screen and on recorded
     * callbacks.
     */
    private val omniture = object : ConversationalAIOmnitureAnalyticsDelegate {
        override fun sendOmnitureScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent) = Unit
        override fun sendOmnitureStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) = Unit
        override fun sendOmnitureDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) = Unit
        override fun sendSolraRenScreenEvent(event: ConversationalAISolraRenAnalyticsEvent) = Unit
    }
    private val ga = object : ConversationalAIGAAnalyticsDelegate {
        override fun sendGAEvent(event: ConversationalAIGAAnalyticsEvent) = Unit
    }

    /**
     * The ads delegates likewise ignore the metrics they receive.
     */
    private val ads = object : ConversationalAIAdsDelegate {
        override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics, frontendRunId: String) = Unit
    }
    private val hubAds = object : ConversationalAIHubAdsDelegate {
        override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics) = Unit
    }

    private fun hostActivity(): FragmentActivity {
        // Clears the shared session first; otherwise a session left by an earlier test could
        // change what the fragment loads.
        InMemorySessionManager.invalidateSession()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme has to be set on the activity before setup runs onCreate, because Material
        // components inflated by the fragments require a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        return controller.setup().get()
    }

    private fun awaitNode(text: String) {
        // Polls for up to 20 000 ms. fetchSemanticsNodes on an empty match returns an empty list
        // instead of failing, which makes it usable as a polling condition where onNodeWithText
        // would assert.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun hubFragmentShowsTheHubAndHandsAPdqToTheHost() {
        val config = configureAiSearch(AiSearchExperience.V2_LANGGRAPH)
        // Records every QuerySource the fragment passes to onChatScreenRequested.
        val requested = mutableListOf<QuerySource>()
        val activity = hostActivity()
        // commitNow adds the fragment synchronously, so its view exists before the looper is
        // idled.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AiSearchHubFragment.createNewInstance(
                aiSearchPresentationConfig = config,
                navigateToLink = { _, _ -> },
                omnitureAnalyticsDelegate = omniture,
                gaAnalyticsDelegate = ga,
                adsDelegate = ads,
                onChatScreenRequested = { requested += it },
                onChatThreadsRequested = {},
                onProfileButtonClicked = {},
            ))
            .commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The same string is both the text waited for and clicked, and the value expected in the
        // callback.
        val pdq = "When to start anticoagulation in AF?"
        awaitNode(pdq)
        // The entry may lie outside the visible area. The first scrollable container is scrolled
        // until a node with the text is composed, because onNodeWithText can only reach composed
        // nodes.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(pdq))
        compose.onNodeWithText(pdq).performClick()
        compose.waitForIdle()

        // Only carousel sources are kept, so the assertion requires exactly one
        // AiHubPDQCarouselQuery carrying the clicked text, whatever other source types were
        // requested.
        assertEquals(listOf(pdq), requested.filterIsInstance<QuerySource.AiHubPDQCarouselQuery>().map { it.text })
    }

    @Test
    fun bottomSheetShowsTheHomePromptsOfTheUsersSpecialty() {
        val config = configureAiSearch(AiSearchExperience.V1_DIFY, PresentationStyle.BottomSheet(gaEventName = "sheet"))
        val activity = hostActivity()
        // show commits the dialog fragment asynchronously; the idle that follows runs that commit.
        AISearchBottomSheetFragment.createNewInstance(
            aiSearchPresentationConfig = config,
            navigateToLink = { _, _ -> },
            omnitureAnalyticsDelegate = omniture,
            gaAnalyticsDelegate = ga,
            adsDelegate = ads,
            adsAIHubAdsDelegate = hubAds,
        ).show(activity.supportFragmentManager, "ai-search")
        shadowOf(Looper.getMainLooper()).idle()

        // Both prompts must appear, and each wait has its own 20 s limit.
        awaitNode("Diagnosis")
        awaitNode("Treatment")
    }

    @Test
    fun aSheetShownAgainReportsItsOwnDismissal() {
        val config = configureAiSearch(AiSearchExperience.V1_DIFY, PresentationStyle.BottomSheet(gaEventName = "sheet"))
        val activity = hostActivity()
        val dismissed = mutableListOf<String>()
        // Two sheets from separate createNewInstance calls are shown and dismissed in turn under
        // the same tag. If the second reported through the first one's callback, the list would
        // read first, first.
        for (name in listOf("first", "second")) {
            val sheet = AISearchBottomSheetFragment.createNewInstance(
                aiSearchPresentationConfig = config,
                navigateToLink = { _, _ -> },
                omnitureAnalyticsDelegate = omniture,
                gaAnalyticsDelegate = ga,
                adsDelegate = ads,
                adsAIHubAdsDelegate = hubAds,
                onDismiss = { dismissed += name },
            )
            sheet.show(activity.supportFragmentManager, "ai-search")
            shadowOf(Looper.getMainLooper()).idle()
            // Dismissing before the next show means only one sheet tagged ai-search is present at
            // a time.
            sheet.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("first", "second"), dismissed)
    }
}
