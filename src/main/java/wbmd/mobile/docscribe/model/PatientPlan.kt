/*
 * Gson-mapped plan holding an optional assessment, a list of plan sections and billing codes, each
 * of which may be null.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class PatientPlan(
	@SerializedName("assessment")
	val assessment: String? = null,
	@SerializedName("planSections")
	val planSections: List<PlanSection>? = emptyList(),
	@SerializedName("billingCodes")
	val billingCodes: BillingCodes?
)
