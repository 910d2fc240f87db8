/*
 * Helpers for EvidenceTab: one checks for the evidence tab, the other gives each tab's name from
 * string resources.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.docscribe.R

fun EvidenceTab.isEvidenceTab() = this == EvidenceTab.EVIDENCE


/**
 * The onCopy toast uses this localized name, not the fixed English title stored on the enum.
 */
val EvidenceTab.toTabName: String
    get() = when (this) {
        EvidenceTab.EVIDENCE -> UIText.StringResource(R.string.dx_evidence).getAsString()
        EvidenceTab.PATIENT_PLAN -> UIText.StringResource(R.string.dx_plan).getAsString()
    }
