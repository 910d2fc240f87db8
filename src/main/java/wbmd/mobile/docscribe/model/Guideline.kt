/*
 * One guideline's title, source and description, each nullable and read by Gson from the
 * same-named JSON keys.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class Guideline(
    @SerializedName("title")
    val title: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("description")
    val description: String?
)
