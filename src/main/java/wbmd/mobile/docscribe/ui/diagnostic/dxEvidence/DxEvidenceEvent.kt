/*
 * Declares the closed set of user actions the diagnosis evidence screen can emit, each as a
 * ViewEvent carrying its own payload.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import android.content.Context
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.Guideline
import wbmd.mobile.docscribe.ui.base.ViewEvent

/**
 * Sealed, so a when over these events can be exhaustive without an else branch.
 */
sealed class DxEvidenceEvent : ViewEvent {
    /**
     * User toggled a guideline card expand/collapse.
     */
    data class OnGuidelineToggle(val guidelineIndex: Int) : DxEvidenceEvent()
    data class OnEvidenceAction(val action: EvidenceAction) : DxEvidenceEvent()
    data class OnTabChanged(val tab: EvidenceTab) : DxEvidenceEvent()
    data class OnShowDialog(val alert: Alert, val type: AlertType) : DxEvidenceEvent()
    data class OnGuidelineClicked(val guideline: Guideline) : DxEvidenceEvent()
    /**
     * The only event that carries an Android Context rather than plain data.
     */
    data class OnCopy(val context: Context) : DxEvidenceEvent()
}
