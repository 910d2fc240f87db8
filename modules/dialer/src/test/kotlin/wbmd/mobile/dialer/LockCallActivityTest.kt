/*
 * Launches LockCallActivity with the extras it reads: a title, a phone number and a flag that
 * hides the pad. The first test checks that both texts show and that a key tap leaves the number
 * as it was. The second checks that with the pad hidden no key is shown.
 */
package wbmd.mobile.dialer

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import wbmd.mobile.dialer.main.LockCallActivity

/** The lock-screen keypad shows the call it is given. */
@RunWith(AndroidJUnit4::class)
@Config(application = DialerTestApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LockCallActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLockScreenShowsTheCallAndItsKeypad() {
        // The extra keys are plain strings here and must match the ones LockCallActivity reads, or
        // the texts below never appear.
        val intent = Intent(app, LockCallActivity::class.java)
            .putExtra("title_lock_call_intent", "00:42")
            .putExtra("phone_number_lock_call_intent", "(310) 555-0123")
        ActivityScenario.launch<LockCallActivity>(intent).use {
            compose.waitForIdle()
            compose.onNodeWithText("00:42").assertExists()
            compose.onNodeWithText("(310) 555-0123").assertExists()
            // A key tap during the call must leave the shown number as it is; the assertion after
            // the tap checks that.
            compose.tap("5")
            compose.onNodeWithText("(310) 555-0123").assertExists()
        }
    }

    @Test
    fun aHiddenPadShowsNoKeys() {
        val intent = Intent(app, LockCallActivity::class.java)
            .putExtra("title_lock_call_intent", "00:42")
            .putExtra("is_hidden_pad_lock_call_intent", true)
        ActivityScenario.launch<LockCallActivity>(intent).use {
            compose.waitForIdle()
            compose.onNodeWithText("00:42").assertExists()
            // 5 is one key of the pad; its absence is taken as the whole pad being hidden.
            compose.onNodeWithText("5").assertDoesNotExist()
        }
    }
}
