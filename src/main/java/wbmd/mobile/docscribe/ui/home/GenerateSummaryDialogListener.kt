/*
 * Extends DialogListener with callbacks a dialog uses to report deleting or summarizing a
 * transcript, or a chosen summary template.
 */
package wbmd.mobile.docscribe.ui.home

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.DialogListener

interface GenerateSummaryDialogListener : DialogListener {
    fun onDeleteTranscript(patientVisit: Transcript)
    fun onGenerateSummary(patientVisit: Transcript)
    fun onTemplateSelection(template: SummaryTemplate)
}
