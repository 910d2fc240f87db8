package wbmd.mobile.eed.models

import com.google.gson.annotations.SerializedName

/**
 * Represents an item in the FFQ feed.
 */
data class FFQItem(
    @SerializedName("id") val id: Int,
    @SerializedName("contentId") val contentId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("metaDescription") val description: String?,
    @SerializedName("publishDate") val publishDate: String,
    @SerializedName("url") val url: String,
    @SerializedName("conditionId") val conditionId: Int,
    @SerializedName("is_sponsored") val isSponsored: Boolean = false,
)
