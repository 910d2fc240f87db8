package com.raltelor.android.landingfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Author data class for a landing feed item.
 * @param avatarUrl The url for the image file.
 * @param displayName The name of the author to display.
 * @param specialty The author's specialtyName.
 * @param institutionLogo The URL for the institution's logo.
 * @param userType The author's type.
 */
data class Author(
    val specialty: String? = null,
    @SerializedName("userType")
    val userType: String? = null,
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("institutionLogo")
    val institutionLogo: String? = null
)
