package com.raltelor.android.id5

import com.google.gson.annotations.SerializedName

/**
 * ID5 data from an ID5 API response
 */
data class ID5Data(
    @SerializedName("rawId")
    val rawId: String?,

    @SerializedName("userId")
    val userId: String?,

    @SerializedName("statusCode")
    val statusCode: Int?,

    @SerializedName("reason")
    val reason: String?,

    @SerializedName("src")
    val src: Int?,

    @SerializedName("ext")
    val ext: ID5Extension?
)
