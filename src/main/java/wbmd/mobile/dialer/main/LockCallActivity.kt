/*
 * Shows the lock-screen call UI. The activity reads the title, the phone number and the
 * keypad-hidden flag from the intent that launched it. It renders LockCallView with these values
 * and sends dial-pad key events to processKeyPressed, which only logs them.
 */
package wbmd.mobile.dialer.main

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import wbmd.mobile.dialer.ui.screens.dialpad.DialEvents
import wbmd.mobile.dialer.ui.screens.dialpad.DialPadActions
import wbmd.mobile.dialer.ui.screens.dialpad.LockCallView

class LockCallActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extract intent extras
        val callTitle = intent.getStringExtra("title_lock_call_intent") ?: ""
        val callPhoneNumber = intent.getStringExtra("phone_number_lock_call_intent") ?: ""
        val isMuted = intent.getBooleanExtra("is_muted_lock_call_intent", false)
        // The extra says whether the pad is hidden, so its value is negated; when the extra is
        // absent it defaults to false and the keypad is shown.
        val showUnlockKeypad = !intent.getBooleanExtra("is_hidden_pad_lock_call_intent", false)

        // Only OnKeyPressed events are handled here; every other DialEvents value is dropped.
        setContent {
            LockCallView(
                title = callTitle,
                phoneNumber = callPhoneNumber,
                isPadVisible = showUnlockKeypad,
            ) { event ->
                when (event) {
                    is DialEvents.OnKeyPressed -> processKeyPressed(event.dialPadActions)
                    else -> Unit
                }
            }
        }
    }

    private fun processKeyPressed(action: DialPadActions) {
        when (action) {
            is DialPadActions.NumKeyPressed -> {
                Log.d("LockCallActivity", "Number pressed: ${action.key}")
            }

            is DialPadActions.DelKeyPressed -> {
                Log.d("LockCallActivity", "Delete key pressed")
            }

            else -> {
                Log.d("LockCallActivity", "Unhandled action: $action")
            }
        }
    }
}
