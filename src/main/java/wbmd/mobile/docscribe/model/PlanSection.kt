/*
 * Gson-mapped group of plan item strings under a title; both fields are nullable.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class PlanSection(
	@SerializedName("title")
	val title: String?,
	@SerializedName("items")
	val items: List<String>?
)
