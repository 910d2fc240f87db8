package com.welrafen.ads.bidders.medscapeexchange

import com.google.gson.annotations.SerializedName

/** The exchange's answer: the order value and the winning bids. */
data class RaltelorExchangeResponse(
    @SerializedName("ord")
    val ord: String = "",

    @SerializedName("winners")
    val winners: List<WinnersItem>? = null
)
