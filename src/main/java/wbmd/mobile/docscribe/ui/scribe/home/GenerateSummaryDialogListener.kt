/*
 * Callbacks a dialog uses to ask for a transcript's summary or its deletion, or to report a chosen
 * summary template.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.DialogListener

interface GenerateSummaryDialogListener : DialogListener {
    fun onGenerateSummary(patientVisit: Transcript)
    fun onDeleteTranscript(patientVisit: Transcript)
    fun onTemplateSelection(template: SummaryTemplate)
}
