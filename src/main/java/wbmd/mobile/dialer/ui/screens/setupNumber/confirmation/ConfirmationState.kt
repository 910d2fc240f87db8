/*
 * Immutable screen state whose office numbers default to an empty list and whose remaining count
 * defaults to 0.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import wbmd.mobile.dialer.domain.models.OfficeNumber

data class ConfirmationState(
    val officeNumbers: List<OfficeNumber> = emptyList(),
    val remainingPhoneNumber: Int = 0
)
