package wbmd.mobile.dialer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** Job 4: contacts (view, edit, add) behind the passkey screen. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
class ContactsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aContactIsViewedEditedAndANewOneStarted() {
        saveOfficeNumber()
        prefs.showContacts = true
        launchDialer().use {
            compose.waitForIdle()
            compose.onNodeWithText("Contacts").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Set up passkey").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Create contact").performClick()
            compose.waitForIdle()

            compose.onAllNodesWithText("Bob Johnson")[0].performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Edit").assertExists()
            compose.onAllNodesWithText("Bob Johnson")[0].assertExists()

            compose.onNodeWithText("Edit").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Edit Contact").assertExists()
            compose.onNodeWithText("Bob").assertExists()
            compose.onNodeWithText("Johnson").assertExists()

            compose.onNodeWithText("Save").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Save").performClick()
            compose.waitForIdle()
            compose.onNodeWithContentDescription("Add Contact").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("New Contact").assertExists()
        }
    }
}
