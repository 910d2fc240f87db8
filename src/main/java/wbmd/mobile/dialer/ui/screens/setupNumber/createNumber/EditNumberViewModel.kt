/*
 * Builds the view model for the add-or-edit number screen by handing BaseNumberViewModel a
 * starting CreateNumberState filled from the office number in the navigation arguments.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.ui.text.input.TextFieldValue
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.ui.navigation.Path

/**
 * One editArgs.officeNumber supplies both text fields, the id and the stored object, so they start
 * in agreement; isEditMode is copied from the arguments, not fixed to true.
 */
class EditNumberViewModel(
    private val dialerPrefs: DialerPrefs,
    private val editArgs: DialerDestination.AddOrEditNumberScreen
) : BaseNumberViewModel(
    dialerPrefs = dialerPrefs, initialState = CreateNumberState(
        isEditMode = editArgs.isEditMode,
        officeName = TextFieldValue(editArgs.officeNumber.officeName),
        officeNumber = TextFieldValue(editArgs.officeNumber.phoneNumber),
        officeNumberUUD = editArgs.officeNumber.id,
        officeNumberObj = editArgs.officeNumber
    ), path = Path.EditOrAddNumberScreen
)
