/*
 * Builds a composable that centres a WrapKeyMenu in the full available space. The menu has four
 * audio-route items whose clicks only write a debug log line. Expansion lives in one remembered
 * Boolean that starts as true, and both selecting an item and pressing the trailing button invert
 * it. A separate RowScope lambda renders only the "Open Menu" text.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import wbmd.mobile.dialer.common.DialerIcons

@Suppress("unused", "FunctionName")
object ComposableSingletonsWrapKeyMenu {

    /**
     * The remember call keeps the same state holder across recompositions. Without it the flag
     * would reset to true on every redraw, and toggling would have no lasting effect.
     */
    internal val `lambda$-377741810`: @Composable () -> Unit = {
        val isExpanded = remember { mutableStateOf(true) }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The trailing lambda passed after the named arguments supplies the Button that
            // WrapKeyMenu places as its own content.
            WrapKeyMenu(
                menuItems = listOf(
                    DialerMenuItem("Earpiece", DialerIcons.SPEAKER_INACTIVE) { Log.d("WrapKeyMenuPreview", "Earpiece clicked") },
                    DialerMenuItem("Speaker", DialerIcons.SPEAKER_ACTIVE) { Log.d("WrapKeyMenuPreview", "Speaker clicked") },
                    DialerMenuItem("Bluetooth", DialerIcons.BLUETOOTH_ACTIVE) { Log.d("WrapKeyMenuPreview", "Bluetooth clicked") },
                    DialerMenuItem("Headset", DialerIcons.HEADSET_ACTIVE) { Log.d("WrapKeyMenuPreview", "Headset clicked") }
                ),
                isExpanded = isExpanded.value,
                onItemSelected = { isExpanded.value = !isExpanded.value },

                ) {
                // This inverts the flag rather than setting it to true. Pressing the button while
                // the menu is expanded therefore collapses it.
                Button(onClick = { isExpanded.value = !isExpanded.value }) {
                    Text("Open Menu")
                }
            }
        }
    }

    /**
     * The label matches the Button text above, but it is typed as a RowScope extension, so it can
     * only be used as row-style content.
     */
    internal val `lambda$1424961546`: @Composable RowScope.() -> Unit =
        { Text("Open Menu") }
}
