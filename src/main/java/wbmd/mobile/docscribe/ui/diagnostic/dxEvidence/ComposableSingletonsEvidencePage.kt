/*
 * Builds a preview that renders EvidencePatientPlanTabs with a fully populated DxEvidenceState: a
 * diagnosis, four symptoms, two guidelines, a three-section PatientPlan with billing codes, and
 * selectedTab set to EvidenceTab.PATIENT_PLAN. Unlike the single-view previews, it fills the
 * guideline and plan fields at once, so each tab has content to show. flow is EvidenceFlow.NORMAL,
 * selectedGuidelines holds 0, and the event handler declares its parameter as ViewEvent and
 * ignores it.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.model.BillingCodes
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.Guideline
import wbmd.mobile.docscribe.model.PatientPlan
import wbmd.mobile.docscribe.model.PlanSection
import wbmd.mobile.docscribe.ui.base.ViewEvent

// Preview content for the evidence page opened on the patient plan tab.
object `ComposableSingletons$EvidencePageKt` {

    /**
     * Every object is created inline in the lambda body with no remember, so each run builds fresh
     * instances. The plan sections hold two, three and two bullets, and the billing codes pair an
     * ICD-10 string with a CPT string. The symptom and guideline collections are plain Lists, so
     * they keep the order written here. selectedGuidelines is a Set, so a repeated 0 would not add
     * a second entry.
     */
    internal val `lambda$541744782`: @Composable () -> Unit = {
        val diagnosis = DiagnosisResult(
            id = 1,
            patientID = 1,
            disease = "Streptococcal Pharyngitis",
            definition = "Bacterial infection of the throat and tonsils caused by group A Streptococcus.",
            probability = 0.92,
            isSelected = true
        )
        val plan = PatientPlan(
            summary = "The patient presents with acute streptococcal pharyngitis based on clinical symptoms and rapid antigen test results.",
            sections = listOf(
                PlanSection(
                    title = "Antibiotic Treatment",
                    bullets = listOf(
                        "Prescribe amoxicillin 500mg twice daily for 10 days",
                        "Alternative: azithromycin for penicillin-allergic patients"
                    )
                ),
                PlanSection(
                    title = "Symptomatic Care",
                    bullets = listOf(
                        "Encourage rest and increased fluid intake",
                        "Use throat lozenges or warm salt water gargles for comfort",
                        "Over-the-counter pain relievers as needed"
                    )
                ),
                PlanSection(
                    title = "Follow-up",
                    bullets = listOf(
                        "Return if symptoms worsen or persist after 48 hours of treatment",
                        "Complete full course of antibiotics even if feeling better"
                    )
                )
            ),
            billingCodes = BillingCodes(
                icd10 = "J02.0",
                cpt = "99213"
            )
        )
        val guidelines = listOf(
            Guideline(
                title = "Clinical Practice Guidelines for Strep Throat",
                citation = "American Academy of Pediatrics",
                summary = "Evidence-based recommendations for diagnosis and treatment of streptococcal pharyngitis in children and adults."
            ),
            Guideline(
                title = "Antibiotic Stewardship Guidelines",
                citation = "CDC",
                summary = "Guidelines for appropriate antibiotic use in respiratory tract infections to prevent resistance."
            )
        )

        val mockState = DxEvidenceState(
            selectedDiagnosis = diagnosis,
            selectedSymptoms = listOf(
                "Sore throat",
                "Fever",
                "Swollen lymph nodes",
                "Difficulty swallowing"
            ),
            guidelines = guidelines,
            selectedGuidelines = setOf(0),
            patientPlan = plan,
            selectedTab = EvidenceTab.PATIENT_PLAN,
            flow = EvidenceFlow.NORMAL
        )

        EvidencePatientPlanTabs(
            state = mockState,
            onEvent = { _: ViewEvent -> })
    }
}
