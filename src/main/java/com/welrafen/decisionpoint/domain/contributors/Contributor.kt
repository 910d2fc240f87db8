/*
 * Gson model of one expert; the profilePic JSON field maps to profileImage, and every field may be
 * null.
 */
package com.welrafen.decisionpoint.domain.contributors

import com.google.gson.annotations.SerializedName

data class Contributor(
    @SerializedName("profilePic")
    var profileImage: String?,
    @SerializedName("expertName")
    var expertName: String?,
    @SerializedName("expertTitle")
    var expertTitle: String?
)
