/*
 * Holds two reusable composable lambdas for the evidence view: a lazy-list item body that draws
 * only a 1dp-tall Spacer, and a preview body that builds a fixed DxEvidenceState and renders it
 * through EvidenceContent. Both are vals on a singleton object, so each lambda instance is created
 * once and shared by every caller. The preview reads no outside state and needs no call order, and
 * its onEvent handler ignores every event.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.Guideline

// Shared composable lambdas of the evidence view: a list divider item and the preview content.
object `ComposableSingletons$DxEvidenceViewKt` {

    /**
     * The receiver is LazyItemScope, so this can only run as the body of a lazy list item; it adds
     * 1dp of vertical space and draws nothing else.
     */
    internal val `lambda$1423841235`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(1.dp))
    }

    /**
     * The diagnosis and state are built inline with no remember, so each run of the lambda creates
     * fresh objects; selectedGuidelines holds the single value 0 while guidelines has two entries.
     */
    internal val `lambda$98111645`: @Composable () -> Unit = {
        val mockDiagnosis = DiagnosisResult(
            id = 1,
            patientID = 12345,
            disease = "Strep Throat",
            definition = "Can lead to complications if untreated, such as rheumatic fever or kidney inflammation.",
            probability = 0.85,
            isSelected = true
        )

        val mockState = DxEvidenceState(
            selectedDiagnosis = mockDiagnosis,
            selectedSymptoms = listOf(
                "sore throat",
                "low-grade fever",
                "fatigue",
                "mild headache"
            ),
            guidelines = listOf(
                Guideline(
                    title = "Clinical practice guideline for group A streptococcal pharyngitis",
                    citation = "Clin Infect Dis 2012",
                    summary = "This guideline provides evidence-based recommendations for the diagnosis and treatment of group A streptococcal pharyngitis in children and adults."
                ),
                Guideline(
                    title = "Does this patient have strep throat?",
                    citation = "JAMA 2000",
                    summary = "This systematic review provides evidence-based recommendations for the diagnosis of streptococcal pharyngitis using clinical prediction rules."
                )
            ),
            selectedGuidelines = setOf(0)
        )

        EvidenceContent(
            state = mockState,
            onEvent = {})
    }
}
