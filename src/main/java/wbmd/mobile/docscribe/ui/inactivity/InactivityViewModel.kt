/*
 * Handles the inactivity screen's events. Both events reset the inactivity flag and stop the timer
 * through InactivityManager, then navigate either out to Scribe or to passkey authentication.
 */
package wbmd.mobile.docscribe.ui.inactivity

import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.inactivity.manager.InactivityManager
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateNavigation

class InactivityViewModel : ScribeBaseViewModel<InactivityEvents>(false) {

	override fun processEvents(event: InactivityEvents) {
		// The base class handles each event before the navigation below.
		super.processEvents(event)
		when(event) {
			is InactivityEvents.OnGoToHome -> {
				InactivityManager.resetInactivityFlag()
				InactivityManager.stopInactivityTimer()
				navigator.navigateOutToScribe()
			}
			is InactivityEvents.PasskeyAuthenticateScreen -> {
				InactivityManager.resetInactivityFlag()
				InactivityManager.stopInactivityTimer()
				navigator.navigate(PasskeyAuthenticateNavigation(true), true)
			}
		}
	}
}
