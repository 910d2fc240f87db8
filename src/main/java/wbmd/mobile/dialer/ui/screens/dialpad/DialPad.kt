/*
 * Draws the dialer keypad. DialerButton gives each key a 72 dp circular tap target, and DialPad
 * lays those keys out from a DialPadState. Every key press goes to onEvent as a
 * DialEvents.OnKeyPressed that wraps a DialPadActions value. The composable holds no state of its
 * own. Keys appear or disappear only when the caller updates the state in response to those
 * events.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.common.DialerIcon
import wbmd.mobile.dialer.common.DialerIcons
import wbmd.mobile.dialer.extensions.toIcon

/**
 * Round key of the dial pad.
 */
@Composable
fun DialerButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // clip comes before clickable so the press ripple is drawn inside the circle.
    Box(
        modifier = modifier
            .size(72.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * The keys of the dialer. Before a call: the number keys, call and delete. During a call: mute,
 * keypad, audio route (a menu of microPhoneItems) and end, with the number keys while the keypad
 * is shown. On the lock screen (isCallLocked) only the number keys, while the keypad is shown.
 */
@Composable
fun DialPad(
    state: DialPadState,
    microPhoneItems: List<DialerMenuItem>,
    onEvent: (DialEvents) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Every button below goes through press, so all key presses reach onEvent in the same
    // OnKeyPressed wrapper. Only the audio menu's dismiss sends a different event.
    val press: (DialPadActions) -> Unit = { onEvent(DialEvents.OnKeyPressed(it)) }
    // Idle (not calling, not locked) always shows the number keys. When calling or locked,
    // isKeypadVisible=false hides them and true shows them.
    val showKeys = if (state.isCalling || state.isCallLocked) state.isKeypadVisible else true

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (showKeys) {
            // Splits the keys into rows of three, so twelve keys give four rows. A count that is
            // not a multiple of three leaves a short last row.
            reorderedNumPadKeys().chunked(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                    row.forEach { key ->
                        DialerButton(onClick = { press(DialPadActions.NumKeyPressed(key, context)) }) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    text = key.num,
                                    style = TextStyle(color = Theme.colors.secondary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                                )
                                if (key.label.isNotEmpty()) {
                                    Text(text = key.label, style = TextStyle(color = Theme.colors.secondary, fontSize = 10.sp))
                                }
                            }
                        }
                    }
                }
            }
        }

        // Calling takes priority. If isCalling and isCallLocked are both true, the in-call
        // controls are drawn and the else-if branch below is skipped.
        if (state.isCalling) {
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
                DialerButton(onClick = { press(DialPadActions.MuteKeyPressed) }) {
                    DialerIcon(
                        icon = if (state.isMuted) DialerIcons.MUTED else DialerIcons.UNMUTED,
                        description = if (state.isMuted) "Unmute" else "Mute"
                    )
                }
                // One button toggles the keypad. It sends HideKeyPressed while the keys are shown
                // and KeyPadKeyPressed otherwise. The updated isKeypadVisible then sets showKeys
                // at the next composition.
                DialerButton(onClick = {
                    press(if (state.isKeypadVisible) DialPadActions.HideKeyPressed else DialPadActions.KeyPadKeyPressed)
                }) {
                    DialerIcon(icon = DialerIcons.KEYPAD, description = if (state.isKeypadVisible) "Hide keypad" else "Keypad")
                }
                // The speaker button is wrapped with the audio-route menu. The menu's open state
                // comes from isAudioMenuOpen, and closing it sends OnMenuDismiss rather than a key
                // press.
                WrapKeyMenu(
                    items = microPhoneItems,
                    isMenuOpen = state.isAudioMenuOpen,
                    onDismissMenu = { onEvent(DialEvents.OnMenuDismiss) }
                ) {
                    DialerButton(onClick = { press(DialPadActions.SpeakerKeyPressed) }) {
                        // With no selectedAudioDevice, the inactive speaker icon is shown.
                        DialerIcon(
                            icon = state.selectedAudioDevice?.toIcon ?: DialerIcons.SPEAKER_INACTIVE,
                            description = "Speaker"
                        )
                    }
                }
            }
            DialerButton(onClick = { press(DialPadActions.DeclineKeyPressed) }) {
                DialerIcon(icon = DialerIcons.DECLINE, description = "End call")
            }
        } else if (!state.isCallLocked) {
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
                // The 72 dp spacer matches a key's width, which keeps the call key centred between
                // it and the delete key.
                Spacer(Modifier.size(72.dp))
                DialerButton(onClick = { press(DialPadActions.CallKeyPressed) }) {
                    DialerIcon(icon = DialerIcons.CALL, description = "Call")
                }
                DialerButton(onClick = { press(DialPadActions.DelKeyPressed) }) {
                    DialerIcon(icon = DialerIcons.DELETE_NUM, description = "Delete")
                }
            }
        }
    }
}
