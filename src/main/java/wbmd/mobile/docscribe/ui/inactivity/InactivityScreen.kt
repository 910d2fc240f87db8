/*
 * Shows the inactivity error view with two buttons and turns each choice into an event for
 * InactivityViewModel. It stops the inactivity timer on every composition, not only the first.
 * Each button clears the shared flag before sending its event, so the dispose handler sends
 * OnGoToHome only when the screen goes away without a button press.
 */
package wbmd.mobile.docscribe.ui.inactivity

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.ui.inactivity.manager.InactivityManager
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons

@Composable
fun InactivityScreen(viewModel: InactivityViewModel) {
		InactivityManager.stopInactivityTimer()
		val event = viewModel::processEvents
		// Stays true unless a button was chosen, and is read when the screen is disposed.
		val inComposition = remember { mutableStateOf(true) }
		// Leaving the screen without choosing "Log In" sends the user home
		DisposableEffect(Unit) {
			onDispose {
				Log.d("Inactivity", "onDispose ${inComposition.value}")
				// A button press has already cleared the flag, so no second event follows the one
				// that button sent.
				if(inComposition.value) {
					event(InactivityEvents.OnGoToHome)
				}
			}
		}
		ErrorView(DataError.Network.Inactivity) {
			val onLogIn = remember(event) {
				{
					inComposition.value = false
					event(InactivityEvents.PasskeyAuthenticateScreen)
				}
			}
			val onLeave = remember(event) {
				{
					inComposition.value = false
					event(InactivityEvents.OnGoToHome)
				}
			}
			PositivePositiveButtons(
				positiveTxt1 = "Log In",
				positiveAction1 = onLogIn,
				positiveTxt2 = "Leave Scribe",
				positiveAction2 = onLeave
			)
		}
}
