package com.raltelor.android.conversationalai

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.waitUntilShown
import com.raltelor.stubs.aisearch.AiSearchStubServer
import com.welrafen.conversationalai.data.QuerySource
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * reached under the production host names that src/test/resources/hosts maps to it.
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
    fun aLinkWithAQuestionOpensTheSearchScreenShowingTheAnswer() {
        startManifestStartupProvider()
        // A signed-in user: the SSO session holds the med_session cookie the helper hands to the SDK.
        SessionManager.setCookiesMap(mapOf("med_session" to "signed-in-session"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val question = "What are the signs of heart failure?"

        ConversationalAIHelper.openAiSearchFromExternalLinks(host, QuerySource.DeepLink(question))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AiSearchComposeActivity::class.java.name, intent.component!!.className)
        ActivityScenario.launch<AiSearchComposeActivity>(intent).use { scenario ->
            var root: View? = null
            scenario.onActivity { root = it.window.decorView }
            val answer = AiSearchStubServer.answerFor(question).take(40)
            compose.waitUntilShown(30_000) { texts(root!!).any { it.contains(answer) } }
        }
        assertTrue(server.requests().any { it.startsWith("POST ") && it.endsWith("/Chat/runs/stream") })
    }

    /** Chat answers are Markdown rendered into TextViews inside the Compose tree. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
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
