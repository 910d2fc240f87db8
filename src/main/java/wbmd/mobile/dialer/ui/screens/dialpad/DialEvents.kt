/*
 * Screen events specific to the dial pad, alongside the shared ViewEvent ones: key presses,
 * choosing an office, editing office numbers, closing the audio menu and showing the office
 * dialog.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.ui.base.ViewEvent

sealed class DialEvents : ViewEvent {
    data class OnKeyPressed(val dialPadActions: DialPadActions) : DialEvents()
    data class OnOfficeSelected(val selectedNumber: OfficeNumber) : DialEvents()
    data object OnEditOfficeNumbers : DialEvents()
    data object OnMenuDismiss : DialEvents()
    data object OnOfficeDialogShown : DialEvents()
}
