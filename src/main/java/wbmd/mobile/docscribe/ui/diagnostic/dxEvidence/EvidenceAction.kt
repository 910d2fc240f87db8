/*
 * Lists the user actions available on the evidence screen: retry, go home and copy.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

enum class EvidenceAction {
    RETRY,
    GO_HOME,
    COPY,
}
