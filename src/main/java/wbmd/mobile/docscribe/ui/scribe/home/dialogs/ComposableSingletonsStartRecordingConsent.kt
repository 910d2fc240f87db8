/*
 * Holds four fixed composable lambdas for the recording-consent dialog: RowScope slots for the
 * Start label in the primary color and the Cancel label in the error color, a consent text block,
 * and one that renders StartRecordingConsentDialog with an empty callback.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

internal object ComposableSingletonsStartRecordingConsent {
  val `lambda-1`: @Composable (RowScope.() -> Unit) = {
      Text(stringResource(R.string.docs_start), color = Theme.colors.primary)
  }

  val `lambda-2`: @Composable (RowScope.() -> Unit) = {
      Text(stringResource(R.string.docs_cancel), color = Theme.colors.error)
  }

  /**
   * The consent text uses its own TextStyle: secondary color, 24sp normal-weight type and a 32sp
   * line height, so each line is 8sp taller than the font size.
   */
  val `lambda-3`: @Composable (() -> Unit) = {
      Text(
          text = stringResource(R.string.docs_start_recording_consent),
          style = TextStyle(
              color = Theme.colors.secondary,
              fontSize = 24.sp,
              fontWeight = FontWeight.Normal,
              lineHeight = 32.sp
          )
      )
  }

  val `lambda-4`: @Composable (() -> Unit) = {
      StartRecordingConsentDialog(true) {}
  }
}
