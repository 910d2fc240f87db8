/*
 * Robolectric tests that launch ArticleActivity through the intent ArticleModule builds, then wait
 * for the result. A stored article is fetched by GUID and rendered. An unknown article URL is
 * handed to the navigation handler to open in a web view. tearDown stops Koin so the next test's
 * initializeArticles can set the module up again.
 */
package wbmd.mobile.nativearticles

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ArticleScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun opensArticleFetchedById() {
        val server = initializeArticles()
        server.putArticle(GUID, sampleArticle(), articleFields)

        ActivityScenario.launch<ArticleActivity>(launchIntent()).use {
            // Waits up to 30 seconds for the body text to appear before checking the title and the
            // request.
            compose.waitUntil(30_000) {
                compose.onAllNodesWithText("Cold weather raises blood pressure.").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText("Heart health in winter").assertIsDisplayed()
            assertTrue(server.requests.any { it.contains("prof_aspen_mobile?ss_field_guid=$GUID") })
        }
    }

    @Test
    fun articleTheServerDoesNotHaveFallsBackToTheWebView() {
        val navigation = RecordingNavigationHandler()
        initializeArticles(navigation = navigation)
        val missing = "https://www.articles.test/viewarticle/unknown-zzz99999zzz"

        ActivityScenario.launch<ArticleActivity>(launchIntent(missing)).use {
            awaitCondition { navigation.webViews.isNotEmpty() }
            // single() fails if no web view or more than one was opened, and startsWith allows
            // extra text after the URL.
            assertTrue(navigation.webViews.single().startsWith(missing))
        }
    }
}
