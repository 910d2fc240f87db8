/*
 * Opens contacts from the home screen and checks that the passkey screen comes first and that
 * passing it leads to an empty contacts list.
 */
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

/** The passkey screen in front of the contacts (its enrolment check runs on entry). */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PasskeyRegisterTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun contactsAskForAPasskeyFirst() {
        saveOfficeNumber()
        prefs.showContacts = true
        launchDialer().use {
            compose.waitForIdle()
            compose.tap("Contacts")
            compose.waitForIdle()
            // The title reads "Passkey" and the button "passkey". hasText matches case by default,
            // so the two lookups find different nodes.
            compose.onNodeWithText("Set up Passkey").assertExists()
            compose.tap("Set up passkey")
            compose.waitForIdle()
            // No contacts were saved in this test, so the list is empty.
            compose.onNodeWithText("No saved contacts").assertExists()
        }
    }
}
