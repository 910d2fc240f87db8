/*
 * Sealed set of confirmation-screen events, so a when over it can be exhaustive without an else
 * branch; only OnAppear and OnEdit carry data.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import wbmd.mobile.dialer.domain.models.OfficeNumber

sealed class ConfirmationEvent {
    data class OnAppear(val didAppear: Boolean) : ConfirmationEvent()
    data class OnEdit(val officeNumber: OfficeNumber) : ConfirmationEvent()
    data object OnAddAnother : ConfirmationEvent()
    data object OnContinue : ConfirmationEvent()
    data object OnBack : ConfirmationEvent()
}
