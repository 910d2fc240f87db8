package com.welrafen.conversationalai

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.AiSearchRemoteConfig
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalai.data.createAiSearchUserConfig
import com.welrafen.conversationalai.data.generateAiSearchPresentationConfig
import com.welrafen.conversationalai.environment.ConversationalAIApiEnvironment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.welrafen.conversationalai.data.AiSearchCoreSDKManager
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.SessionAuthenticationDelegate
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The local AI search server, started once for the test JVM (the QA host maps to it). */
object StubServer {
    val server: AiSearchStubServer by lazy {
        AiSearchStubServer(System.getProperty("aisearch.stub.tls")).start().also { s ->
            Runtime.getRuntime().addShutdownHook(Thread { s.close() })
        }
    }
}

/**
 * Robolectric does not start the manifest's content providers on its own: start the androidx.startup
 * provider as Android does at process start; it runs the initializers its manifest meta-data names.
 */
fun startManifestStartupProvider() {
    // Each test has a new Application: forget the process-wide initializer of the previous one.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.raltelor.android.androidx-startup")
}

/**
 * What the host does through initializeAiSearch's onSessionExpired: renew the med_session cookie and
 * hand it to the SDK (the core asks for it whenever it has none, e.g. after a provider switch).
 */
fun renewCookieOnSessionExpiry() {
    ConversationalAISettings.sessionAuthenticationDelegate = object : SessionAuthenticationDelegate {
        override fun onSessionExpired() {
            AiSearchCoreSDKManager.updateCookie("renewed-session-cookie", "1700000500")
        }
    }
}

/** Configures the SDK for a test user, as the host app does before showing AI search. */
fun configureAiSearch(
    experience: AiSearchExperience,
    style: PresentationStyle = PresentationStyle.FullScreen(gaEventName = "ai-search"),
    cookie: String? = "session-cookie-1",
): AiSearchPresentationConfig {
    StubServer.server
    startManifestStartupProvider()
    renewCookieOnSessionExpiry()
    return generateAiSearchPresentationConfig(
        apiEnvironment = ConversationalAIApiEnvironment.QA,
        userConfig = createAiSearchUserConfig(
            regId = "1001", profession = "Physician", professionId = "10", specialty = "Cardiology",
            specialtyId = "7", countryCode = "US", appVersion = "1.0", medSessionCookie = cookie,
            cookieUpdatedAt = "1700000000",
        ),
        remoteConfig = AiSearchRemoteConfig(title = "AI Search", disclaimer = "Answers may be wrong."),
        presentationStyle = style,
        experience = experience,
    )
}

/** Runs the main looper until [condition] holds (network work runs on other threads). */
fun awaitUntil(
    timeoutMs: Long = 20_000,
    message: String = "condition",
    state: () -> String = { "" },
    condition: () -> Boolean,
) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out waiting for $message ${state()}")
}

/** Texts of the text views at and below [view]: chat answers are Markdown rendered into TextViews inside the Compose tree. */
fun shownTexts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Waits until the test activity's views show [text]. */
fun AndroidComposeTestRule<*, *>.awaitShown(text: String) =
    waitUntil(20_000) { shownTexts(activity.window.decorView).any { it.contains(text) } }
