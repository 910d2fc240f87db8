package wbmd.mobile.dialer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** Home with the dial pad (digits, delete) and the contacts entry. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DialPadTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun digitsAreTypedFormattedAndDeleted() {
        saveOfficeNumber()
        prefs.showContacts = true
        launchDialer().use {
            compose.waitForIdle()
            compose.onNodeWithText("Main office").assertExists()
            compose.onNodeWithText("Contacts").assertExists()
            compose.onNodeWithText("Dial a number").assertExists()
            compose.typeOnPad("3105550123")
            compose.onNodeWithText("(310) 555-0123").assertExists()
            compose.tapIcon("Delete")
            compose.onNodeWithText("(310) 555-012").assertExists()
        }
    }

    /** Deleting the last office number through the pad's office dialog leaves the pad for the set-up. */
    @Test
    fun deletingTheLastOfficeNumberFromThePadShowsTheSetUp() {
        saveOfficeNumber()
        launchDialer().use {
            compose.waitForIdle()
            compose.tap("Main office")
            compose.tap("Edit")
            // The office card's edit icon, the one clickable icon without a description.
            compose.tapIcon("")
            compose.tap("Delete office number")
            compose.tap("Delete")
            compose.waitForIdle()
            assertEquals(emptyList<Any>(), prefs.officeNumbers)
            compose.onNodeWithText("Use the dialer for free").assertExists()
        }
    }
}
