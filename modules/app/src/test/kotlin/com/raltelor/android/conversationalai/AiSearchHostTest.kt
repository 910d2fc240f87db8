package com.raltelor.android.conversationalai

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.StopKoin
import com.raltelor.android.texts
import com.raltelor.android.waitUntilShown
import com.raltelor.android.auth.AppSsoServer
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.utils.getAiSearchPresentationConfig
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The app's AI search helper opens AI search from a link with a question, and the chat sends it to the
 * replacement AI server (stubs/aisearch-server). On first use the chat clears the core's stored
 * med_session cookie (its provider changed), so the program first renews the session through its own
 * hook: initializeAiSearch → ConversationalAIHelper.handleOnSessionExpired → the SSO session refresh
 * against stubs/sso-server, whose new cookie is handed to the SDK. Both servers are reached under the
 * production host names that src/test/resources/hosts maps to them.
 */
@RunWith(AndroidJUnit4::class)
class AiSearchHostTest {

    /** Stops Koin once the activity has closed (its pause reaches the ad SDK's lifecycle callbacks). */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun aLinkWithAQuestionOpensTheChatWhichAnswersItThroughTheRenewedSession() {
        AiSearchTestServer.server
        startManifestStartupProvider()
        deviceOnline()
        // A signed-in user: the SSO session holds the med_session cookie the helper hands to the SDK.
        AppSsoServer.server.sessions["signed-in-session"] = AppSsoServer.server.addUser("doc@clinic.example", "Secret123!").email
        SessionManager.setCookiesMap(mapOf("med_session" to "signed-in-session"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val question = "What are the signs of heart failure?"

        ConversationalAIHelper.openAiSearchFromExternalLinks(host, QuerySource.DeepLink(question))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AiSearchComposeActivity::class.java.name, intent.component!!.className)
        // started on top of the hub (the most recent start comes first)
        assertEquals(AiSearchHubActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The search screen gets the SDK configuration made for the signed-in user, carrying the link's
        // question (it finishes at once when it has none).
        val config = intent.getAiSearchPresentationConfig(AiSearchComposeActivity.ARG_AI_SEARCH_PRESENTATION_CONFIG)!!
        assertEquals(QuerySource.DeepLink(question), config.presentationStyle.querySource)
        ActivityScenario.launch<AiSearchComposeActivity>(intent).use { scenario ->
            lateinit var screen: Activity
            scenario.onActivity { assertFalse(it.isFinishing); screen = it }
            // Once the session is renewed, the chat sends the question to the AI server and streams its
            // answer onto the screen.
            val answer = AiSearchStubServer.answerFor(question).take(40)
            runCatching { compose.waitUntilShown(40_000) { screen.window.decorView.texts().any { it.contains(answer) } } }
                .onFailure {
                    throw AssertionError("no answer shown; AI server saw ${AiSearchTestServer.server.requests()}, " +
                        "SSO server saw ${AppSsoServer.server.log}, SDK cookie ${ConversationalAISettings.medSessionCookie}", it)
                }
        }
        assertTrue(AiSearchTestServer.server.requests().contains("POST /conversationalapi/api/v2/Chat/runs/stream"))
        // It came through the renewed session: the SSO refresh answered, and the SDK got its cookie.
        assertTrue(AppSsoServer.server.log.contains("POST /authenticate/oauth/refreshUser"))
        assertEquals(SessionManager.getCookieByName(Cookie.med_session), ConversationalAISettings.medSessionCookie)
    }
}
