package wbmd.mobile.dialer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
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
}
