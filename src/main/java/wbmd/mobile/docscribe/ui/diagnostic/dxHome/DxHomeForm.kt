/*
 * Holds the Dx home form's entered values as an immutable data class. The two computed properties
 * both switch on hasInput alone, so the action bar's title and its action always stay paired.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

import androidx.compose.ui.text.input.TextFieldValue
import wbmd.mobile.composetoolkit.UIText

data class DxHomeForm(
    val age: String = "",
    val gender: DxGender = DxGender.NONE,
    val patientInformation: TextFieldValue = TextFieldValue(""),
    val isValid: Boolean = false,
    val hasInput: Boolean = false
) {
    /**
     * True gives CLEAR_ALL's text and false gives HISTORY's; isValid plays no part.
     */
    val actionBarTitle: UIText
        get() = when (hasInput) {
            true -> DxHomeAction.CLEAR_ALL.toUIText
            false -> DxHomeAction.HISTORY.toUIText
        }

    val actionBar: DxHomeAction
        get() = when (hasInput) {
            true -> DxHomeAction.CLEAR_ALL
            false -> DxHomeAction.HISTORY
        }
}
