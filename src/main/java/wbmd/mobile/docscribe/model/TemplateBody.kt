/*
 * Gson payload naming a template, its instructions and its section ids; templateId defaults to
 * null and sectionsId is written as sectionIds.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class TemplateBody(
    @SerializedName("templateId") val templateId: Int? = null,
    @SerializedName("templateName") val templateName: String,
    @SerializedName("customInstructions") val customInstructions: String,
    @SerializedName("sectionIds") val sectionsId: List<Int>,
)
