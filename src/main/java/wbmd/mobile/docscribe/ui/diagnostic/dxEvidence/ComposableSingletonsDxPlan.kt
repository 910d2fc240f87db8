/*
 * Builds a preview for PatientCarePlanView from a DiagnosisResult, a PatientPlan with two titled
 * bullet sections and a pair of billing codes, and a DxEvidenceState that carries them. The state
 * sets flow to EvidenceFlow.NORMAL and passes an empty guideline list, so only the plan data and
 * two symptoms are supplied. The data is rebuilt each time the lambda runs, and its event handler
 * throws on any event.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.model.BillingCodes
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.PatientPlan
import wbmd.mobile.docscribe.model.PlanSection

// Preview content for the patient care plan view.
object `ComposableSingletons$DxPlanKt` {

    /**
     * onEvent throws NotImplementedError for every event it receives, so this preview is for
     * rendering only: any interaction that dispatches an event fails instead of being ignored as
     * in the other previews.
     */
    internal val `lambda$277959181`: @Composable () -> Unit = {
        val diagnosis = DiagnosisResult(
            id = 1,
            patientID = 1,
            disease = "Influenza (Flu)",
            definition = "Symptoms may include cough, sore throat, runny or stuffy nose, muscle or body aches, headaches, and fatigue.",
            probability = 0.95,
            isSelected = true
        )
        val plan = PatientPlan(
            summary = "The patient has influenza, which is a viral infection that affects the respiratory system.",
            sections = listOf(
                PlanSection(
                    title = "Rest and Hydration",
                    bullets = listOf(
                        "Encourage the patient to rest and drink plenty of fluids.",
                        "Monitor for any worsening symptoms."
                    )
                ),
                PlanSection(
                    title = "Symptomatic Treatment",
                    bullets = listOf(
                        "Consider over-the-counter medications for fever and pain relief.",
                        "Advise against antibiotics unless a bacterial infection is suspected."
                    )
                )
            ),
            billingCodes = BillingCodes(
                icd10 = "J11.1",
                cpt = "99213"
            )
        )

        val mockState = DxEvidenceState(
            selectedDiagnosis = diagnosis,
            selectedSymptoms = listOf("Fever", "Cough"),
            guidelines = emptyList(),
            flow = EvidenceFlow.NORMAL,
            patientPlan = plan
        )

        PatientCarePlanView(
            state = mockState,
            onEvent = {throw NotImplementedError()})
    }
}
