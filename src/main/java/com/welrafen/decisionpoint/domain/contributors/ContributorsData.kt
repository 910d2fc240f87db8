/*
 * Gson root holding contributor groups read from the JSON key contributerData.
 */
package com.welrafen.decisionpoint.domain.contributors

import com.google.gson.annotations.SerializedName

data class ContributorsData(
    @SerializedName("contributerData")
    val contributorsType: ArrayList<ContributorsType>?
)
