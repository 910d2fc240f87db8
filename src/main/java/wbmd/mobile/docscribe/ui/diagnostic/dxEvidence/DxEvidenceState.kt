package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.Guideline
import wbmd.mobile.docscribe.model.PatientPlan
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * View state for the diagnosis evidence screen.
 *
 * Holds the DiagnosisResult being shown and the guideline expansion state.
 */
data class DxEvidenceState(
    // ——— Received entity ———
    val condition: DiagnosisResult,

    // ——— Flow orchestration ———
    val flow: EvidenceFlow = EvidenceFlow.GATHERING_EVIDENCE,

    // ——— Load / error ———
    val isLoading: Boolean = false,
    val error: DataError? = null,

    // ——— Derived presentation data ———
    val matchedSymptoms: List<String> = emptyList(),
    val guidelines: List<Guideline> = emptyList(),

    // ——— UI-only state (not in domain) ———
    val expandedGuidelineIndices: Set<Int> = emptySet(),

    // ——— Patient Plan ———
    val patientPlan: PatientPlan? = null,

    // ——— Evidence/Plan tab (default EVIDENCE) ———
    val currentTab: EvidenceTab = EvidenceTab.EVIDENCE,

    // ——— Global UI ———
    override var networkAvailable: Boolean? = null,
    override val alertState: AlertState = AlertState(
        type = AlertType.NONE,
        alert = Alert.Home.NewTranscript,
        message = "",
    ),
) : ViewState {

    /**
     * Only a membership test against a set, so the same index can't be stored twice. Any index
     * never added, including a negative one or one past the end of guidelines, reads as collapsed.
     * No bounds check is done, and nothing here throws.
     */
    fun isGuidelineExpanded(guidelineIndex: Int): Boolean {
        return expandedGuidelineIndices.contains(guidelineIndex)
    }
}
