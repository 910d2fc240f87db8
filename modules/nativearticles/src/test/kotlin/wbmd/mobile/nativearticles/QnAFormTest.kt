/*
 * Runs a two-question questionnaire inside an article. The stub server serves an article whose
 * metadata names questionnaire 900, together with form 77 for that questionnaire, and the test
 * answers both questions on screen. Each Submit must store one answer set on the server. The
 * results then show one correct answer and one incorrect answer.
 */
package wbmd.mobile.nativearticles

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class QnAFormTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds one question in the form's JSON, marking as correct only the choice whose id equals
     * correct. For example, question(1, …, correct = 2, 1 to "CT scan", 2 to "MRI scan") marks
     * only MRI scan as correct.
     */
    private fun question(id: Int, text: String, correct: Int, vararg choices: Pair<Int, String>): JsonObject = buildJsonObject {
        put("questionId", id)
        put("questionText", text)
        put("choices", buildJsonArray {
            choices.forEach { (choiceId, label) ->
                add(buildJsonObject {
                    put("choiceId", choiceId)
                    put("choiceText", label)
                    put("correct", choiceId == correct)
                })
            }
        })
    }

    @Test
    fun answersAreSavedAndScored() {
        val server = initializeArticles()
        val body = buildJsonObject {
            // Copies every top-level field of the sample article except metadata. Metadata is
            // replaced so that it carries questionnaireId 900, which the form registered below is
            // keyed by.
            sampleArticle().forEach { (k, v) -> if (k != "metadata") put(k, v) }
            put("metadata", buildJsonObject { put("contentType", "News"); put("questionnaireId", "900") })
        }
        server.putArticle(GUID, body, articleFields)
        server.putForm("900", "77", buildJsonObject {
            put("formId", 77)
            put("questions", buildJsonArray {
                add(question(1, "Which test comes first?", correct = 2, 1 to "CT scan", 2 to "MRI scan"))
                add(question(2, "What follows?", correct = 4, 3 to "Discharge", 4 to "Specialist review"))
            })
        })

        ActivityScenario.launch<ArticleActivity>(launchIntent()).use {
            compose.awaitText("Heart health in winter")
            val list = compose.onNode(hasScrollToNodeAction())
            // Items below the visible part of the list may not be composed yet, so each target is
            // scrolled into view through the scrollable list before it is used.
            list.performScrollToNode(hasText("MRI scan"))
            compose.awaitText("MRI scan")
            compose.onNodeWithText("MRI scan").performClick()
            list.performScrollToNode(hasText("Submit"))
            // At this point both questions show a Submit button, and the first match is the one
            // clicked.
            compose.onAllNodes(hasText("Submit"))[0].performClick()
            awaitCondition { server.savedAnswers.size == 1 }
            // the answer shows in place of the first question's choices before the second is picked
            awaitCondition { compose.onAllNodes(hasText("Submit")).fetchSemanticsNodes().size == 1 }

            list.performScrollToNode(hasText("Discharge"))
            compose.onNodeWithText("Discharge").performClick()
            // Matching on isEnabled as well as the text finds only a Submit button that the
            // Discharge pick has enabled.
            list.performScrollToNode(hasText("Submit") and isEnabled())
            compose.onNode(hasText("Submit") and isEnabled()).performClick()
            awaitCondition { server.savedAnswers.size == 2 }

            list.performScrollToNode(hasText("Results"))
            // MRI scan is correct for question 1. Discharge is wrong for question 2, whose correct
            // choice is Specialist review, id 4. Together these give 1 correct and 1 incorrect.
            compose.awaitText("1 correct")
            compose.awaitText("1 incorrect")
            // The first saved answer set must record choice id 2, MRI scan, as its first response.
            val first = server.savedAnswers[0]["questionResponses"]!!.jsonArray[0].jsonObject
            assertEquals("2", first["choiceId"]!!.jsonPrimitive.content)
        }
    }
}
