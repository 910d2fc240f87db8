package com.raltelor.android.article

import android.app.Activity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import java.io.File
import java.net.InetAddress
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.articleserver.ArticleServer
import wbmd.mobile.nativearticles.ArticleModule
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

/**
 * Starts the article server stand-in (stubs/articleserver) on 127.0.0.6:443 under the host names of
 * the program's own (production) article settings, which src/test/resources/hosts maps there.
 */
private val articleServer: ArticleServer by lazy {
    ArticleServer(listOf("www.articles.example", "api.articles.example", "profreg.articles.example"))
        .start(InetAddress.getByName("127.0.0.6"), 443)
        .also { it.trustThisServer(File("target").apply { mkdirs() }) }
}

private const val GUID = "abc12345xyz"
private const val URL = "https://www.articles.example/viewarticle/heart-health-$GUID"

/** The program's start sets up the articles; the launcher opens one by its id. */
@RunWith(AndroidJUnit4::class)
class ArticleLauncherTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startSetsUpArticlesAndTheLauncherOpensOneByIdShowingItsText() {
        assertTrue(ArticleModule.isInitialized())
        articleServer.putArticle(
            GUID,
            buildJsonObject {
                put("ss_field_guid", GUID)
                put("ss_field_title", "Heart health in winter")
                put("metadata", buildJsonObject { put("contentType", "News") })
                put("components", buildJsonArray {
                    add(buildJsonObject { put("type", "text"); put("body", "Cold weather raises blood pressure.") })
                })
            },
            mapOf("ss_field_publishing_properties_primary_url" to URL)
        )
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        ArticleLauncher(host, URL, title = "Heart health in winter")

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
        ActivityScenario.launch<ArticleActivity>(intent).use {
            compose.waitUntilShown { compose.shows("Cold weather raises blood pressure.") }
            assertTrue(articleServer.requests.any { it.contains("ss_field_guid=$GUID") })
        }
    }
}

/** The app's debug screen hosts the part's debug route; its Open goes through the launcher. */
@RunWith(AndroidJUnit4::class)
class ArticleDebugActivityTest {
    /** Stops Koin once the activity has closed (its pause reaches the ad SDK's lifecycle callbacks). */
    @get:Rule(order = 0)
    val koin = object : ExternalResource() {
        override fun after() {
            stopKoin()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ArticleDebugActivity>()

    @Test
    fun openLaunchesTheArticleByTheLauncher() {
        compose.onNode(hasSetTextAction()).performTextInput(URL)
        compose.onNodeWithText("Open").performClick()
        compose.waitForIdle()

        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
        assertEquals(URL, intent.getStringExtra("extra_url"))
        assertEquals("debug", intent.getStringExtra("extra_referring_module"))
    }
}
