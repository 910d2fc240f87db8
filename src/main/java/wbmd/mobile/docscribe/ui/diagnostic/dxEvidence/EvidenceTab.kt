/*
 * The two tabs of the evidence screen, each with a fixed English title.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

enum class EvidenceTab(val title: String) {
    EVIDENCE("Evidence"),
    PATIENT_PLAN("Patient Plan")
}
