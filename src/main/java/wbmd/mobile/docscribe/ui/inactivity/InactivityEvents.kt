/*
 * Two events the inactivity screen sends: leave for home, or open passkey authentication.
 */
package wbmd.mobile.docscribe.ui.inactivity

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class InactivityEvents : ViewEvent {
  data object OnGoToHome : InactivityEvents()
  data object PasskeyAuthenticateScreen : InactivityEvents()
}
