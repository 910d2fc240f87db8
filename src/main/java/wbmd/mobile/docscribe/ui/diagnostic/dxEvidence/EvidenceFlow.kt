/*
 * Screen modes; the view model sets NORMAL after a load succeeds and ERROR after it fails.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

enum class EvidenceFlow {
    NORMAL, GATHERING_EVIDENCE, ERROR
}
