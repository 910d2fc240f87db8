/*
 * Holds three fixed composable lambdas for the generate-summary dialog: RowScope slots for the
 * Generate summary label in the onPrimary color and the Delete visit label in the error color, and
 * one that renders GenerateSummaryDialog with a sample transcript, the default template and a
 * listener.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.scribe.home.GenerateSummaryDialogListener

internal object ComposableSingletonsGenerateSummaryDialog {
  val `lambda-1`: @Composable (RowScope.() -> Unit) = {
      Text(stringResource(R.string.docs_generate_summary), color = Theme.colors.onPrimary)
  }

  val `lambda-2`: @Composable (RowScope.() -> Unit) = {
      Text(stringResource(R.string.docs_delete_visit), color = Theme.colors.error)
  }

  /**
   * The transcript has NOT_SUMMARIZED status, so the dialog is given a visit that has no summary
   * yet.
   */
  val `lambda-3`: @Composable (() -> Unit) = {
      val newVisit = Transcript(name = "Jon Snow", patientId = "123", filePath = "", time = 1, summaryStatus = SummaryStatus.NOT_SUMMARIZED, uuid =
              "123")
      val listener = object : GenerateSummaryDialogListener{
          // Every listener method is empty, so dismissing, generating, deleting or choosing a
          // template has no effect here.
          override fun onDismiss() {}
          override fun onGenerateSummary(patientVisit: Transcript) {}
          override fun onDeleteTranscript(patientVisit: Transcript) {}
          override fun onTemplateSelection(template: SummaryTemplate) {}
      }

      GenerateSummaryDialog(newVisit, SummaryTemplate.Companion.defaultTemplate, listener, )
  }
}
