/*
 * Checks how the AI search SDK takes its configuration from the host. configureAiSearch sets up a
 * QA user with a cookie. The tests then read the process-wide ConversationalAISettings to see
 * three things: the environment, provider, user ids and cookie chosen; how updateCookie and
 * onUserLogout change the cookie; and how the startup provider and initializeAiSearch tie the
 * session and logging delegates to the resumed activity. Because every assertion reads that shared
 * settings object, each test sets up its own state first.
 */
package com.welrafen.conversationalai

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.conversationalai.data.AiSearchCoreSDKManager
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.datasource.preferences.requireApplicationContext
import com.welrafen.conversationalaicore.environments.ApiEnvironment
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AiSearchSetupTest {

    @Test
    fun configuringForAUserSetsEnvironmentProviderUserAndCookie() {
        // LangGraph experience in the default full-screen style.
        val config = configureAiSearch(AiSearchExperience.V2_LANGGRAPH)

        assertEquals("AI Search", config.appbarTitle)
        // The QA environment given in the module's own type ends up as the core's
        // ApiEnvironment.QA.
        assertEquals(ApiEnvironment.QA, ConversationalAISettings.apiEnvironment)
        assertEquals(AIProviderType.LANGGRAPH, ConversationalAISettings.currentAIProvider)
        assertTrue(AiSearchCoreSDKManager.isLangGraphExperience())
        // regId, specialtyId and the cookie are the values configureAiSearch passes for its test
        // user.
        assertEquals("1001", ConversationalAISettings.regId)
        assertEquals("7", ConversationalAISettings.specialtyId)
        assertEquals("session-cookie-1", ConversationalAISettings.medSessionCookie)

        // A bottom sheet always talks to the Dify provider.
        configureAiSearch(AiSearchExperience.V2_LANGGRAPH, PresentationStyle.BottomSheet(gaEventName = "sheet"))
        // The experience is the same as in the first call and only the style differs, yet that
        // alone changes the provider.
        assertEquals(AIProviderType.DIFY, ConversationalAISettings.currentAIProvider)
    }

    @Test
    fun cookieUpdateKeepsTheCookieAndLogoutResetsIt() {
        configureAiSearch(AiSearchExperience.V1_DIFY)

        // The second argument is the update time, passed as a string.
        AiSearchCoreSDKManager.updateCookie("session-cookie-2", "1700000100")
        assertEquals("session-cookie-2", ConversationalAISettings.medSessionCookie)
        // A blank cookie keeps the stored one.
        AiSearchCoreSDKManager.updateCookie("  ", "1700000200")
        assertEquals("session-cookie-2", ConversationalAISettings.medSessionCookie)

        AiSearchCoreSDKManager.onUserLogout()
        // Logout leaves AISearch in the cookie setting rather than null, and empties the update
        // time.
        assertEquals("AISearch", ConversationalAISettings.medSessionCookie)
        assertEquals("", ConversationalAISettings.cookieUpdatedAt)
    }

    @Test
    fun startupProviderStoresTheContextAndInitializerFollowsTheResumedActivity() {
        // The manifest's androidx.startup provider runs the core's ContextInitializer.
        startManifestStartupProvider()
        // The context stored by the core's initializer is the test's own Application instance.
        assertSame(ApplicationProvider.getApplicationContext<Application>(), requireApplicationContext())

        val expired = mutableListOf<Activity>()
        val logged = mutableListOf<String>()
        // The two callbacks record the activity and the event name, so the test can see what the
        // delegates pass on.
        ApplicationProvider.getApplicationContext<Application>()
            .initializeAiSearch(onSessionExpired = { expired += it }, triggerFirebaseLogging = { e, _ -> logged += e })

        // setup takes the activity to resumed, which is when the delegates are installed.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertNotNull(ConversationalAISettings.sessionAuthenticationDelegate)
        ConversationalAISettings.sessionAuthenticationDelegate!!.onSessionExpired()
        ConversationalAISettings.firebaseLoggingDelegate!!.logFirebaseEvent("renew", null)
        // Calling through the installed delegates reached the host's callbacks with the resumed
        // activity and the event name.
        assertEquals(listOf(controller.get()), expired)
        assertEquals(listOf("renew"), logged)

        // Pausing the activity removes both delegates.
        controller.pause()
        assertNull(ConversationalAISettings.sessionAuthenticationDelegate)
        assertNull(ConversationalAISettings.firebaseLoggingDelegate)
        // The expiry recorded before the pause is still in the list.
        assertFalse(expired.isEmpty())
    }
}
