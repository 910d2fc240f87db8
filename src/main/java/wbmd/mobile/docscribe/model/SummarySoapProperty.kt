/*
 * Label strings for SOAP rows; PATIENT_NAME also labels the problem-oriented rows.
 */
package wbmd.mobile.docscribe.model

enum class SummarySoapProperty(val stringValue: String) {
    PATIENT_NAME("PatientName"),
    SUBJECTIVE("Subjective"),
    OBJECTIVE("Objective"),
    ASSESSMENT("Assessment"),
    PLAN("Plan")
}
