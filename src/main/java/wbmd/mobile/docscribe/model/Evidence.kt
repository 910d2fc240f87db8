/*
 * Groups matched symptom strings with supporting Guideline entries, and either list may be null.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class Evidence(
    @SerializedName("matchedSymptoms")
    val matchedSymptoms: List<String>?,
    @SerializedName("guidelines")
    val guidelines: List<Guideline>?
)
