package com.raltelor.android.conversationalai

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.utils.getAiSearchPresentationConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The app's AI search helper opens AI search against the replacement server (stubs/aisearch-server),
 * reached under the production host names that src/test/resources/hosts maps to it. (The chat's answer
 * does not show yet inside the program: see the README.)
 */
@RunWith(AndroidJUnit4::class)
class AiSearchHostTest {

    /** Stops Koin once the activity has closed (its pause reaches the ad SDK's lifecycle callbacks). */
    @get:Rule(order = 0)
    val koin = object : ExternalResource() {
        override fun after() {
            stopKoin()
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun aLinkWithAQuestionOpensTheSearchScreenWithIt() {
        startManifestStartupProvider()
        // A signed-in user: the SSO session holds the med_session cookie the helper hands to the SDK.
        SessionManager.setCookiesMap(mapOf("med_session" to "signed-in-session"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val question = "What are the signs of heart failure?"

        ConversationalAIHelper.openAiSearchFromExternalLinks(host, QuerySource.DeepLink(question))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AiSearchComposeActivity::class.java.name, intent.component!!.className)
        // started on top of the hub (the most recent start comes first)
        assertEquals(AiSearchHubActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The search screen gets the SDK configuration made for the signed-in user, carrying the link's
        // question, and shows it (it finishes at once when it has none).
        val config = intent.getAiSearchPresentationConfig(AiSearchComposeActivity.ARG_AI_SEARCH_PRESENTATION_CONFIG)!!
        assertEquals(QuerySource.DeepLink(question), config.presentationStyle.querySource)
        ActivityScenario.launch<AiSearchComposeActivity>(intent).use { scenario ->
            scenario.onActivity { assertFalse(it.isFinishing) }
        }
    }

    /** Android starts the manifest's androidx.startup provider at process start; Robolectric does not. */
    private fun startManifestStartupProvider() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.raltelor.android.androidx-startup")
    }

    companion object {
        private val tls = File("../../stubs/aisearch-server/tls").absoluteFile

        lateinit var server: AiSearchStubServer

        /** This JVM trusts the replacement server's certificate (each test class runs in its own JVM). */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("javax.net.ssl.trustStore", File(tls, "trust.p12").path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            server = AiSearchStubServer(tls.path).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.close() })
        }
    }
}
