/*
 * Gson maps the JSON keys condition, evidence and patientPlan here; each field is null when its
 * key is absent.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class ConditionDetails(
    @SerializedName("condition")
    val condition: String?,

    @SerializedName("evidence")
    val evidence: Evidence?,

    @SerializedName("patientPlan")
    val patientPlan: PatientPlan?
)
