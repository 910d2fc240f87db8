/*
 * Fetches the quiz home, and the quizzes for its condition, through the app's own API service and
 * HTTP client, then checks them against TestPersoFeed's titles. The home quiz is then shown in
 * FastFiveQuestionCard inside RaltelorTheme. The test checks the title, the formatted date and the
 * onLoaded call, taps Take the Quiz, and expects a VIEW intent for the quiz URL with the home
 * tracking parameter appended.
 */
package com.raltelor.android.fastFiveQuestion

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.StopKoin
import com.raltelor.android.TestPersoFeed
import com.raltelor.android.fastFiveQuestion.service.FFQApiRepositoryImpl
import com.raltelor.android.fastFiveQuestion.service.FFQHeadContentInterceptor
import com.raltelor.android.fastFiveQuestion.service.createApiService
import com.raltelor.android.fastFiveQuestion.service.createOkHttpClient
import com.raltelor.android.fastFiveQuestion.ui.FastFiveQuestionCard
import com.raltelor.android.theme.RaltelorTheme
import com.raltelor.android.util.DataResource
import com.raltelor.android.util.DependencyInjector
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.eed.models.FFQItem

/** The Fast Five Quiz flow: the quiz home and a condition's quizzes, shown on the card and opened. */
@RunWith(AndroidJUnit4::class)
class FastFiveQuestionTest {
    /**
     * Order 0 makes StopKoin the outer rule around the compose rule and its activity.
     */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun theQuizHomeIsShownOnTheCardAndItsQuizOpens() {
        // TestPersoFeed.server is read before any request is made, and the value itself is not
        // used.
        TestPersoFeed.server
        // The app's set-up registered the quiz preferences (ffqNetworkModule) with its injector.
        DependencyInjector.resolve<FFQPrefs>()
        val repository = FFQApiRepositoryImpl(
            createApiService(ApplicationProvider.getApplicationContext(), createOkHttpClient(FFQHeadContentInterceptor()))
        )
        // single() takes the flow's one emission; the cast fails if the result is not
        // DataResource.Success, and !! fails if its value is null.
        val quiz = (runBlocking { repository.getFFQHome().single() } as DataResource.Success).value!!
        assertEquals(TestPersoFeed.titles[0], quiz.title)
        val sameCondition = (runBlocking {
            repository.getFFQByConditionId(quiz.conditionId.toString()).single()
        } as DataResource.Success).value!!
        // One of the condition's quizzes must be the home quiz, matched by URL, and every quiz
        // must share its condition id.
        assertTrue(sameCondition.any { it.url == quiz.url })
        assertTrue(sameCondition.all { it.conditionId == quiz.conditionId })

        // onLoaded sets this flag, which is checked after the card is shown.
        var loaded = false
        compose.setContent {
            RaltelorTheme {
                FastFiveQuestionCard(
                    ffqItem = quiz,
                    backgroundColor = RaltelorTheme.colors.ffq.cardBackground,
                    onOpenFFQItem = { item: FFQItem ->
                        FastFiveQuestionUtils.openFFQUrl(compose.activity, item, FastFiveQuestionUtils.ECDType.HOME)
                    },
                    onLoaded = { loaded = true }
                )
            }
        }
        compose.onNodeWithText(quiz.title).assertExists()
        // The served quiz's publication date (2022-12-13), as the card writes it.
        compose.onNodeWithText("December 13, 2022").assertExists()
        assertTrue(loaded)
        // The button calls onOpenFFQItem, which uses openFFQUrl with ECDType.HOME; that is where
        // the ecd suffix checked below comes from.
        compose.onNodeWithText("Take the Quiz").performClick()

        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The suffix is added to the quiz URL unchanged, starting with a ?.
        assertEquals(quiz.url + "?ecd=mbl_mscpapp_ffq_home", opened.dataString)
    }
}
