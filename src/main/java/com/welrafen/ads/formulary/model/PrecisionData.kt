package com.welrafen.ads.formulary.model

import com.google.gson.annotations.SerializedName

/** The formulary template data answered for one prescriber. */
data class PrecisionData(
    @field:SerializedName("prescriberid")
    val prescriberid: String? = null,

    @field:SerializedName("lastname")
    val lastname: String = "",

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("mainmessage")
    val mainmessage: String = "",

    @field:SerializedName("precisionmessagefootnotes")
    val precisionMessageFootnotes: List<PrecisionMessageFootnotesItem>? = null
)
