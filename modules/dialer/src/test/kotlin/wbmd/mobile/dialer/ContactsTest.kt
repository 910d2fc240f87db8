/*
 * Walks the contacts flow through the dialer's screens: with an office number saved and contacts
 * shown, it passes the passkey screen, creates a contact, opens and edits it, saves, then goes
 * back and starts a new one. Each step taps by visible text or icon description and asserts text
 * of the screen that follows.
 */
package wbmd.mobile.dialer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** Contacts (view, edit, add) behind the passkey screen. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ContactsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aContactIsViewedEditedAndANewOneStarted() {
        // Both settings come before launch: without an office number the set-up sheet is shown
        // instead of the pad, and showContacts puts the Contacts entry on it.
        saveOfficeNumber()
        prefs.showContacts = true
        launchDialer().use {
            compose.waitForIdle()
            compose.tap("Contacts")
            compose.tap("Set up passkey")
            compose.tap("Create contact")

            // The name is on more than one node, so the first clickable one is taken and clicked
            // through its semantics action.
            compose.onAllNodes(hasText("Bob Johnson") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForIdle()
            compose.onNodeWithText("Edit").assertExists()
            compose.onAllNodesWithText("Bob Johnson")[0].assertExists()

            compose.tap("Edit")
            compose.onNodeWithText("Edit Contact").assertExists()
            compose.onNodeWithText("Bob").assertExists()
            compose.onNodeWithText("Johnson").assertExists()

            compose.tap("Save")
            compose.onNodeWithText("Edit").assertExists()
            compose.tapIcon("Back")
            compose.tapIcon("Add Contact")
            compose.onNodeWithText("New Contact").assertExists()
        }
    }
}
