/*
 * Sealed set of user actions the create-number screen emits, so a when over them can be exhaustive
 * without an else branch.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.ui.text.input.TextFieldValue

sealed class CreateNumberEvent {
  data object OnNavigateToConfirmation : CreateNumberEvent()

  data object OnDelete : CreateNumberEvent()

  data class OnDeleteConfirmation(val shouldDelete: Boolean) : CreateNumberEvent()

  data object OnBack : CreateNumberEvent()

  /**
   * type picks which text field the new value belongs to.
   */
  data class OnValueChange(val value: TextFieldValue, val type: CreateNumberType) : CreateNumberEvent()

  data class OnAppear(val didAppear: Boolean) : CreateNumberEvent()
}
