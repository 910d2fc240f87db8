package com.welrafen.ads.formulary.model

import com.google.gson.annotations.SerializedName

/** The body of a retrievetemplatedata request. */
data class PrecisionRequestBody(
    @field:SerializedName("journeyid")
    val journeyId: String,

    @field:SerializedName("templateid")
    val templateId: Int
)
