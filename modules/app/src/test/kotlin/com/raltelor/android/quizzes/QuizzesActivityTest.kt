/*
 * Drives the quiz screen under Robolectric. A user profile is stored in the session, and a real
 * home activity asks QuizzesActivity to start. The intent that call queues is launched again
 * through ActivityScenario, so the empty Compose rule can see the screen's content. The test then
 * checks the paging query the screen sent to the shared test feed, taps the first title, and
 * checks both the view intent that follows and the read counter.
 */
package com.raltelor.android.quizzes

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.contenttracking.ContentReadCounterManager
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.model.login.Profile
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The app's quiz screen: QuizzesActivity hosts the quiz list of the perso feed. */
@RunWith(AndroidJUnit4::class)
class QuizzesActivityTest {
    /**
     * An empty compose rule starts no activity itself; it attaches to whatever ActivityScenario
     * launches later, so the screen is launched from the captured intent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Session and Koin are process-wide, so both are cleared so later tests don't inherit a
        // signed-in user or a started container.
        SessionManager.clear()
        stopKoin()
    }

    @Test
    fun theQuizzesScreenShowsTheFeedsQuizzesAndOpensATappedOne() {
        val feed = TestPersoFeed.server
        // Drops earlier recorded requests so that index 0 below is this screen's first request.
        feed.clearRequests()
        // The home is a signed-in user's (signed out, it opens sign-in).
        SessionManager.set(SessionKey.USER_PROFILE,
            Profile(email = "doc@clinic.example", guid = "g-1").toJsonString())
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        QuizzesActivity.start(home, FastFiveQuestionUtils.ECDType.QUIZ_TAB)
        // start only queues the intent on the home's shadow; it is read back here instead of being
        // run.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(QuizzesActivity::class.java.name, intent.component!!.className)
        // Taken before launch so the last assertion measures only what the tap adds.
        val readBefore = ContentReadCounterManager.shared.contentReadCount

        ActivityScenario.launch<QuizzesActivity>(intent).use { scenario ->
            val first = TestPersoFeed.titles[0]
            compose.waitUntilShown { compose.shows(first) }
            // The first request must ask for page 1 with a limit of 50 items.
            assertEquals("1", feed.requests()[0]["page"])
            assertEquals("50", feed.requests()[0]["limit"])

            compose.onNodeWithText(first, useUnmergedTree = true).performClick()
            scenario.onActivity { quizzes ->
                val opened = shadowOf(quizzes).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, opened.action)
                assertTrue(opened.dataString, opened.dataString!!.contains("ecd=mbl_mscpapp_quizzes_tab"))
            }
            // One tap opens one quiz, so the count grows by exactly one.
            assertEquals(readBefore + 1, ContentReadCounterManager.shared.contentReadCount)
        }
    }
}
