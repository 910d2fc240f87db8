package com.raltelor.android.id5

import com.google.gson.annotations.SerializedName

/**
 * Response models for ID5 API
 */
data class ID5Response(
    @SerializedName("ids") val ids: ID5Ids?,
    @SerializedName("healthPopulations") val healthPopulations: List<String>?
)
