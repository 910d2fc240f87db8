/*
 * Immutable snapshot of the create-number screen, changed by copying. The defaults describe a
 * first-time add: not editing, both fields empty, no alert and no office number object.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.ui.text.input.TextFieldValue
import wbmd.mobile.dialer.domain.models.OfficeNumber

data class CreateNumberState(
    val isEditMode: Boolean = false,
    val isFirstTimeAddingNumber: Boolean = true,
    val officeName: TextFieldValue = TextFieldValue(""),
    val officeNumber: TextFieldValue = TextFieldValue(""),
    val officeNumberUUD: String = "",
    val officeNumberIndex: Int = 0,
    val showAlert: Boolean = false,
    val officeNumberObj: OfficeNumber? = null,
    val remainingPhonesToSave: Int = 0,
)
