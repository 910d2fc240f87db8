package com.raltelor.android.analytics.remoteconfig

import com.google.gson.annotations.SerializedName

/**
 * The ads settings of the remote config: whether the exchange bidder runs, and targeting added to
 * the home feed's ad requests.
 */
data class AdRemoteConfigModel(
    @SerializedName("raltelorExchangeEnabled")
    val raltelorExchangeEnabled: Boolean = false,

    @SerializedName("customTargeting")
    val customTargeting: Map<String, String> = emptyMap()
)
