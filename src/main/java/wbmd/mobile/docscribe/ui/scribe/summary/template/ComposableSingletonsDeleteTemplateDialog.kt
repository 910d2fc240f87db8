/*
 * Supplies three composable content lambdas that render plain text for a delete-template dialog: a
 * title and two labels. Each lambda is held in a val on a singleton object, so every caller gets
 * the same instance rather than a new lambda on each recomposition.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

object ComposableSingletonsDeleteTemplateDialog {
  /**
   * The title is a hard-coded literal, not a string resource like the two labels below, so it is
   * not localized. It is 24sp with a 32sp line height in the theme's secondary color.
   */
  internal val lambda1011020813: @Composable () -> Unit = {
          Text(
            text = "Delete template",
            style = TextStyle(
              color = Theme.colors.secondary,
              fontSize = 24.sp,
              fontWeight = FontWeight.Normal,
              lineHeight = 32.sp
            )
          )
        }

  /**
   * The RowScope receiver lets this lambda fill row-shaped slots. The label is tinted with the
   * primary color, which separates it from the error-colored delete label.
   */
  internal val lambda828854844: @Composable RowScope.() -> Unit = {
          Text(
              text = stringResource(R.string.docs_cancel),
              color = Theme.colors.primary,
            )
        }

  internal val lambda1102270790: @Composable RowScope.() -> Unit = {
          Text(
              text = stringResource(R.string.docs_delete),
              color = Theme.colors.error,
            )
        }
}
