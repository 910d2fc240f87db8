/*
 * Fills in the set-up sheet that shows when no office number is saved, then checks its Continue
 * button and what it saves. The first test enters a name and ten digits, taps Continue and waits
 * until prefs hold the number, then checks that it is selected and the confirmation shows. The
 * second shows that Continue is disabled at six digits and enabled at ten, with nothing saved
 * before it is tapped.
 */
package wbmd.mobile.dialer

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** Set up the office number in the set-up sheet and confirm it. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SetupNumberTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anAddedNumberIsSavedSelectedAndConfirmed() {
        launchDialer().use {
            compose.waitForIdle()
            // The sheet's text fields in composition order: the name first, the number second.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("Main office")
            fields[1].performTextInput("3105550100")
            // The digits are formatted as typed: 3105550100 shows as (310) 555-0100.
            compose.onNodeWithText("(310) 555-0100").assertExists()
            compose.tap("Continue")
            // The save is not finished when the tap returns, so the test waits on prefs before
            // checking the screen.
            compose.waitFor { prefs.officeNumbers.isNotEmpty() }
            compose.waitForIdle()

            assertEquals("Main office", prefs.selectedOfficeNumber.officeName)
            assertEquals("3105550100", prefs.selectedOfficeNumber.phoneNumber)
            compose.onNodeWithText("Your office number is ready").assertExists()
            compose.onNodeWithText("Main office").assertExists()
            // The text can appear more than once; [0] takes the first match.
            compose.onAllNodesWithText("Add another office number")[0].assertExists()
        }
    }

    @Test
    fun continueStaysOffUntilTheNumberHasTenDigits() {
        launchDialer().use {
            compose.waitForIdle()
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("Main office")
            fields[1].performTextInput("310555")
            compose.onNode(hasText("Continue") and hasClickAction()).assertIsNotEnabled()
            // performTextInput adds to the field's text, so 310555 plus 0100 gives the ten digits
            // 3105550100.
            fields[1].performTextInput("0100")
            compose.onNode(hasText("Continue") and hasClickAction()).assertIsEnabled()
            // Enabling Continue saves nothing; prefs stay empty until it is tapped.
            assertEquals(emptyList<Any>(), prefs.officeNumbers)
        }
    }
}
