/*
 * Holds one content item read from JSON by Gson, with each property filled from the key named in
 * its SerializedName annotation, so the JSON key is_sponsored maps to isSponsored.
 */
package wbmd.mobile.eed.models

import com.google.gson.annotations.SerializedName

/**
 * Only sourceOrigin, docTemplate and cmeDuration are declared nullable; cmeCreditType is a list of
 * strings, and suppressComment and aspenNid are read as plain integers rather than flags or
 * strings.
 */
data class PersoContentData(
    @SerializedName("contentId")
    val contentId: String,
    @SerializedName("uri")
    val uri: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("publicationName")
    val publicationName: String,
    @SerializedName("publicationDate")
    val publicationDate: String,
    @SerializedName("sourceOrigin")
    val sourceOrigin: String?,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("contentType")
    val contentType: String,
    @SerializedName("docTemplate")
    val docTemplate: String?,
    @SerializedName("teaser")
    val teaser: String,
    @SerializedName("suppressComment")
    val suppressComment: Int,
    @SerializedName("category")
    val category: String,
    @SerializedName("cmeCreditType")
    val cmeCreditType: List<String>,
    @SerializedName("cmeDuration")
    val cmeDuration: String?,
    @SerializedName("aspenNid")
    val aspenNid: Int,
    @SerializedName("mobileAppCardType")
    val mobileAppCardType: String,
    @SerializedName("is_sponsored")
    val isSponsored: Boolean
)
