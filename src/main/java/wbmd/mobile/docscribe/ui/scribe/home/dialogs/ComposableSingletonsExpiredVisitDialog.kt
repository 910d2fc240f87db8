/*
 * Holds two fixed composable lambdas for the expired-transcript dialog: a RowScope slot with the
 * Close label in the primary color, and one that renders ExpiredTranscriptDialog for the home
 * expired-summary alert with an empty callback.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.Alert

internal object ComposableSingletonsExpiredVisitDialog {
  val `lambda-1`: @Composable (RowScope.() -> Unit) = {
      Text(stringResource(R.string.docs_close), color = Theme.colors.primary)
  }

  val `lambda-2`: @Composable (() -> Unit) = {
      val alert: Alert = Alert.Home.ExpiredSummary
      ExpiredTranscriptDialog(alert, true, "72 hours") {

      }
  }
}
