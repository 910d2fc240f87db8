/*
 * Supplies a fixed composable lambda that renders AddOfficeNumber with localized title strings, so
 * the view can be drawn without a view model or real screen state.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import wbmd.mobile.dialer.R

// Preview content for AddOfficeNumber with empty fields and no-op callbacks.
internal object ComposableSingletonsAddOfficeNumber {
  /**
   * Arguments are positional and must follow AddOfficeNumber's parameter order: modifier, two
   * strings, name and number values, then two callbacks.
   */
  val lambda: @Composable () -> Unit = {
    AddOfficeNumber(
        Modifier,
        stringResource(R.string.dialer_add_office_number),
        stringResource(R.string.dialer_add_another_office_number),
        TextFieldValue(""),
        TextFieldValue(""),
        {},
        {},
    )
  }
}
