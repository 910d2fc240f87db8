package wbmd.mobile.nativearticles

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class EngagementTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun likeTogglesAndIsKeptByTheServer() {
        val server = initializeArticles()
        server.putArticle(GUID, sampleArticle(), articleFields)
        server.putLikes("www.articles.test", "/viewarticle/heart-health-$GUID", count = 41)

        ActivityScenario.launch<ArticleActivity>(launchIntent()).use {
            compose.awaitText("41")
            compose.onNodeWithText("41").performClick()
            compose.awaitText("42")
            assertEquals(42 to true, server.likesOf("www.articles.test", "/viewarticle/heart-health-$GUID"))
        }
    }

    @Test
    fun commentPostedInTheSheetRaisesTheCount() {
        val server = initializeArticles()
        server.putArticle(GUID, sampleArticle(), articleFields)
        server.putCommentCount(SITE_UUID, GUID, 3)

        ActivityScenario.launch<ArticleActivity>(launchIntent()).use { scenario ->
            compose.awaitText("3")
            compose.onNodeWithText("3").performClick()

            var activity: ArticleActivity? = null
            scenario.onActivity { activity = it }
            val manager = activity!!.supportFragmentManager
            awaitCondition { (manager.findFragmentByTag("CommentsBottomSheet") as? DialogFragment)?.view != null }
            val comments = manager.findFragmentByTag("CommentsBottomSheet") as DialogFragment
            comments.requireView().findButton("Write a comment").performClick()

            awaitCondition { (manager.findFragmentByTag("NewCommentBottomSheet") as? DialogFragment)?.view?.findEditText() != null }
            val newComment = manager.findFragmentByTag("NewCommentBottomSheet") as DialogFragment
            newComment.requireView().findEditText()!!.setText("Useful, thanks")
            newComment.requireView().findButton("Post").performClick()
            shadowOf(Looper.getMainLooper()).idle()

            comments.dismiss()
            compose.awaitText("4")
        }
    }

    private fun View.findButton(label: String): Button = findAll(this).filterIsInstance<Button>().first { it.text == label }

    private fun View.findEditText(): EditText? = findAll(this).filterIsInstance<EditText>().firstOrNull()

    private fun findAll(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())
}
