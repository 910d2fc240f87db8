/*
 * Gson-mapped body that pairs a section name and prompt with a specialty id, all declared
 * non-null.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class SectionBody(
	@SerializedName("name")
	val name: String,
	@SerializedName("prompt")
	val prompt: String,
	@SerializedName("specialtyId")
	val specialtyId: Int
)
