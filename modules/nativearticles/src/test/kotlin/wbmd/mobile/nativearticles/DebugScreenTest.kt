/*
 * Drives the article debug screen in Compose and checks that each choice reaches both the
 * callbacks in ArticleDebugRouteConfig and the shared ArticleDebugModule state. That state
 * outlives a single test, so tearDown puts the environment back to PROD and stops Koin.
 */
package wbmd.mobile.nativearticles

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.nativearticles.api.config.ArticleEnvironment
import wbmd.mobile.nativearticles.api.debug.ArticleDebugRouteConfig
import wbmd.mobile.nativearticles.presentation.debug.ArticleDebugRoute

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class DebugScreenTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() {
        // ArticleDebugModule.environment is global. Resetting it here keeps a QA pick from leaking
        // into later tests.
        ArticleDebugModule.environment = ArticleEnvironment.PROD
        stopKoin()
    }

    @Test
    fun environmentPickAndOpenAreKept() {
        initializeArticles()
        val opened = mutableListOf<String>()
        val changes = mutableListOf<ArticleEnvironment>()
        compose.setContent {
            ArticleDebugRoute(
                config = ArticleDebugRouteConfig(
                    onOpen = { url, _ -> opened += url },
                    onEnvironmentChanged = { changes += it },
                ),
                onDismiss = {},
            )
        }

        // Tapping the current value, PROD, opens the picker. The first QA node is taken because
        // onAllNodesWithText can match more than one node.
        compose.onNodeWithText("PROD").performClick()
        compose.onAllNodesWithText("QA")[0].performClick()
        compose.waitForIdle()
        // The pick is stored in the module and reported to onEnvironmentChanged exactly once.
        assertEquals(ArticleEnvironment.QA, ArticleDebugModule.environment)
        assertEquals(listOf(ArticleEnvironment.QA), changes)

        // onNode expects a single match, so the URL field must be the only node that accepts text
        // input.
        compose.onNode(hasSetTextAction()).performTextInput(ARTICLE_URL)
        compose.onNodeWithText("Open").performClick()
        compose.waitForIdle()
        // onOpen receives the typed URL exactly once; its second argument is ignored here.
        assertEquals(listOf(ARTICLE_URL), opened)
        // The field still holds the URL; the history list now shows it as well.
        assertEquals(2, compose.onAllNodesWithText(ARTICLE_URL, substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun heliosIsTurnedOnFromTheAdvancedSection() {
        initializeArticles()
        compose.setContent {
            ArticleDebugRoute(config = ArticleDebugRouteConfig(onOpen = { _, _ -> }), onDismiss = {})
        }

        compose.onNodeWithText("Advanced").performClick()
        // Once the Advanced section is open, onNode needs exactly one toggleable node. Clicking
        // that node must set ArticleDebugModule.useHelios to true.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertEquals(true, ArticleDebugModule.useHelios)
    }
}
