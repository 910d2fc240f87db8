/*
 * Follows a link with no question into the AI search hub, and from a hub question to the search
 * screen. The helper is called with a null query source on a bare host activity, and the intent it
 * starts must target AiSearchHubActivity; launching that intent lets the hub load its questions
 * from the AI search server. The test waits for one known question, scrolls the first scrollable
 * node to it, taps it, and reads the hub's next started intent. That intent must target
 * AiSearchComposeActivity with a presentation config whose query source is the tapped hub
 * question.
 */
package com.raltelor.android.conversationalai

import android.app.Activity
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.StopKoin
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.parser.model.UserProfile
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.utils.getAiSearchPresentationConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * A link without a question opens the AI search hub (AiSearchHubActivity hosting AiSearchHubFragment),
 * which shows the questions the replacement server (stubs/aisearch-server) serves for the hub; a tapped
 * question opens the search screen with it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AiSearchHubTest {

    /** Stops Koin once the activity has closed (its pause reaches the ad SDK's lifecycle callbacks). */
    @get:Rule(order = 0)
    val koin = StopKoin()

    /**
     * Order 1 nests the Compose rule inside the Koin rule, whose teardown therefore runs last.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun aLinkWithoutAQuestionOpensTheHubWhoseQuestionsOpenTheSearchScreen() {
        // Kept so that a timeout can report the requests the server received.
        val server = AiSearchTestServer.server
        startManifestStartupProvider()
        // A signed-in US user (the hub experience): the SSO session holds the med_session cookie.
        SessionManager.setCookiesMap(mapOf("med_session" to "signed-in-session"))
        // The profile's country is set before the helper is called, since the hub is the
        // experience for a US user.
        UserProfileProvider.setUserProfile(UserProfile().apply { countryId = "US" }, RaltelorApplication.get())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // A null query source is the no-question case that must lead to the hub.
        ConversationalAIHelper.openAiSearchFromExternalLinks(host, null)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AiSearchHubActivity::class.java.name, intent.component!!.className)
        ActivityScenario.launch<AiSearchHubActivity>(intent).use { scenario ->
            val question = "When to start anticoagulation in AF?"
            // Waits up to 20 seconds for the served question; on timeout the failure is rethrown
            // with the server's request log.
            runCatching { compose.waitUntilShown(20_000) { compose.shows(question) } }
                .onFailure { throw AssertionError("hub did not show \"$question\"; server saw ${server.requests()}", it) }

            // The question may sit off screen in a scrolling container, so the first scrollable
            // node is scrolled until a node with that text is composed and can be clicked.
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(question))
            compose.onNodeWithText(question).performClick()
            // Lets the click's effects settle before the hub's started activity is read.
            compose.waitForIdle()

            scenario.onActivity { hub ->
                val search = shadowOf(hub).nextStartedActivity
                assertEquals(AiSearchComposeActivity::class.java.name, search.component!!.className)
                val config = search.getAiSearchPresentationConfig(AiSearchComposeActivity.ARG_AI_SEARCH_PRESENTATION_CONFIG)!!
                // The cast throws if the source is any other QuerySource type; its text must equal
                // the tapped question.
                assertEquals(question, (config.presentationStyle.querySource as QuerySource.AiHubPDQCarouselQuery).text)
            }
        }
    }
}
