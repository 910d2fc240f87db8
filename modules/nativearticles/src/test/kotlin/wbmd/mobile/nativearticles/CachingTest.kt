/*
 * Checks two caches in the article module against a stub server that records every request: the
 * article query and the like status. Each test reads the relevant request count before acting and
 * asserts against that starting value, so requests made during setup do not affect the result.
 * Koin is stopped after each test, so the next initializeArticles call starts with a fresh module.
 */
package wbmd.mobile.nativearticles

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.nativearticles.domain.repository.ArticleRepository
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class CachingTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Counts the recorded requests whose text contains the article query for GUID. The tests
     * compare this count before and after an action, so only the difference matters.
     */
    private fun articleFetches(server: stubs.articleserver.ArticleServer) =
        server.requests.count { it.contains("prof_aspen_mobile?ss_field_guid=$GUID") }

    @Test
    fun articleQueryIsServedFromCacheUntilItsTagIsDropped() {
        val server = initializeArticles()
        server.putArticle(GUID, sampleArticle(title = "First version"), articleFields)
        val repository = ArticleModule.scope.get<ArticleRepository>()
        val before = articleFetches(server)

        // Collects the repository flow and expects exactly one emission, which must be a Success.
        // single() fails the test if the flow emits no value or several values, and the cast fails
        // on any other result type.
        fun title() = runBlocking {
            (repository.getArticleResponse(GUID).toList().single() as DataResult.Success).data
        }

        val first = title()
        server.putArticle(GUID, sampleArticle(title = "Second version"), articleFields)
        val second = title()
        // The second read returns the same data even though the server now holds the second
        // version. There is also only one fetch above the starting count, which shows the second
        // read was answered from the cache.
        assertEquals(first, second)
        assertEquals(before + 1, articleFetches(server))

        // Dropping the cache entry for GUID sends the next read to the server. The third read
        // therefore sees the new title, and the fetch count rises to before + 2.
        repository.invalidateCache(GUID)
        val third = title()
        assertEquals(true, third.contains("Second version"))
        assertEquals(before + 2, articleFetches(server))
    }

    @Test
    fun likeStatusIsCachedUntilALikeChangesIt() {
        val server = initializeArticles()
        server.putArticle(GUID, sampleArticle(), articleFields)
        server.putLikes("www.articles.test", "/viewarticle/heart-health-$GUID", count = 5)
        fun likeFetches() = server.requests.count { it.contains("get_like_data") }
        val before = likeFetches()

        // The first launch loads the like status once. The second launch must show 5 without
        // fetching again, so the count stays at before + 1.
        ActivityScenario.launch<ArticleActivity>(launchIntent()).use { compose.awaitText("5") }
        ActivityScenario.launch<ArticleActivity>(launchIntent()).use {
            compose.awaitText("5")
            assertEquals(before + 1, likeFetches())
            compose.onNodeWithText("5").performClick()
            compose.awaitText("6")
            // The screen shows the new count at once; the server has it once the call is through.
            awaitCondition { server.likesOf("www.articles.test", "/viewarticle/heart-health-$GUID") == (6 to true) }
        }
        // After the like, a third launch shows 6 and the count reaches before + 2. This shows that
        // the like dropped the cached status and the next screen fetched it again.
        ActivityScenario.launch<ArticleActivity>(launchIntent()).use { compose.awaitText("6") }
        assertEquals(before + 2, likeFetches())
    }
}
