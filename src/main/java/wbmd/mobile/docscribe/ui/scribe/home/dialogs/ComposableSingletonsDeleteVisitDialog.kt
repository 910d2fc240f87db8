/*
 * Holds three fixed composable lambdas for the delete-visit dialog: two RowScope slots that draw
 * the Delete and Cancel labels in the theme's error and primary colors, and one that renders
 * DeleteVisitDialog with a sample transcript and a 72-hour expiry text.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript

internal object ComposableSingletonsDeleteVisitDialog {
  val `lambda-1`: @Composable (RowScope.() -> Unit) = {
      Text(stringResource(R.string.docs_delete), color = Theme.colors.error)
  }

  val `lambda-2`: @Composable (RowScope.() -> Unit) = {
      Text(stringResource(R.string.docs_cancel), color = Theme.colors.primary)
  }

  /**
   * The trailing callback is empty, so confirming or dismissing does nothing in this rendering.
   */
  val `lambda-3`: @Composable (() -> Unit) = {
      val newVisit = Transcript(name = "Jon Snow", patientId = "123", filePath = "", time = 1, summaryStatus = SummaryStatus.NOT_SUMMARIZED, uuid =
              "123")

      DeleteVisitDialog(patientVisit = newVisit, expireTime = "72 hours") {

      }
  }
}
