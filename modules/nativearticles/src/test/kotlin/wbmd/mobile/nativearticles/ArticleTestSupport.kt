package wbmd.mobile.nativearticles

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.articleserver.ArticleServer
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.ArticleSource
import wbmd.mobile.nativearticles.api.config.ArticleApiPaths
import wbmd.mobile.nativearticles.api.config.ArticleConfig
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.api.providers.AuthProvider
import wbmd.mobile.nativearticles.domain.audio.AudioPlayer
import wbmd.mobile.nativearticles.domain.engagement.EngagementConfig
import kotlin.reflect.KClass

/** One replacement server for the whole test JVM, trusted once. */
object TestServer {
    val server: ArticleServer by lazy {
        ArticleServer().start().also {
            it.trustThisServer(File(System.getProperty("java.io.tmpdir")))
        }
    }
}

const val SITE_UUID = "00000000-0000-4000-8000-000000000001"
const val GUID = "abc12345xyz"
const val ARTICLE_URL = "https://www.articles.test/viewarticle/heart-health-$GUID"
const val LEAD_CONCEPT = "4242"

/** The host's navigation handler: records what the article asked it to open. */
class RecordingNavigationHandler : NavigationHandler {
    val webViews = mutableListOf<String>()
    val externalApps = mutableListOf<Uri>()
    override val mediaPlayerActivityClass: KClass<out Activity> = Activity::class
    override val slideshowViewerActivityClass: KClass<out Activity> = Activity::class
    override fun openExternalApp(context: Context, uri: Uri): Boolean = externalApps.add(uri)
    override fun openInWebView(context: Context, url: String, params: ArticleParams): Boolean = webViews.add(url)
    override fun launchCmeTracker(context: Context) = Unit
    override fun handleEmailIntent(context: Context, intent: Intent): Boolean = false
}

/** Sets the part up as the program does, pointed at the replacement server. */
fun initializeArticles(
    navigation: NavigationHandler = RecordingNavigationHandler(),
    audio: ((Context) -> AudioPlayer)? = null,
    configure: (ArticleConfig) -> ArticleConfig = { it },
): ArticleServer {
    val server = TestServer.server
    stopKoin()
    ArticleModule.initialize(
        ApplicationProvider.getApplicationContext<Application>(),
        configure(ArticleConfig(
            navigationHandler = navigation,
            baseDomain = server.baseDomain,
            apiPaths = ArticleApiPaths(commentBaseUrl = server.commentBaseUrl),
            engagementConfig = EngagementConfig(mapOf("www.articles.test" to SITE_UUID)),
            audioPlayerProvider = audio,
            authProvider = object : AuthProvider {
                override val cookies = "msptpi=session-1"
                override val viafouraSessionCookie = ""
            },
        )),
    )
    // The cache engine lives as long as the process: each test starts from an empty one.
    ArticleModule.clearCache(ApplicationProvider.getApplicationContext())
    return server
}

/** A news article with text, a list, a table, a table of contents and a Q&A form. */
fun sampleArticle(title: String = "Heart health in winter"): JsonObject = buildJsonObject {
    put("ss_field_guid", GUID)
    put("ss_field_title", title)
    put("metadata", buildJsonObject { put("contentType", "News") })
    put("toc", buildJsonArray {
        add(buildJsonObject { put("anchorId", "risks"); put("title", "Risks") })
    })
    put("components", buildJsonArray {
        add(buildJsonObject { put("type", "text"); put("body", "Cold weather raises blood pressure."); put("anchorId", "risks") })
        add(buildJsonObject {
            put("type", "unorderedList")
            put("items", buildJsonArray { add(buildJsonObject { put("body", "Stay warm") }) })
        })
        add(buildJsonObject { put("type", "form"); put("formId", "77") })
    })
}

val articleFields = mapOf(
    "ss_field_publishing_properties_primary_url" to ARTICLE_URL,
    "lead_concept_id" to LEAD_CONCEPT,
)

/** Opens the article the way the program does and returns the intent ArticleActivity receives. */
fun launchIntent(url: String = ARTICLE_URL): Intent {
    val app = ApplicationProvider.getApplicationContext<Application>()
    var launched: Intent? = null
    ArticleModule.launch(app, ArticleSource.Url(url), completion = { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); launched = it })
    return shadowOf(app).nextStartedActivity ?: launched!!
}

/** Runs the main looper (and its delayed tasks) until [condition] holds. */
fun awaitCondition(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val looper = shadowOf(android.os.Looper.getMainLooper())
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        looper.idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/** Waits until a node with [text] is shown, letting delayed main-thread work run meanwhile. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.awaitText(text: String, substring: Boolean = false) {
    awaitCondition {
        onAllNodes(androidx.compose.ui.test.hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
    }
}

fun androidx.compose.ui.test.junit4.ComposeTestRule.awaitDescription(description: String) {
    awaitCondition {
        onAllNodes(androidx.compose.ui.test.hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()
    }
}
