/*
 * Holds one winning bid from the exchange's JSON, with Gson field names given by SerializedName,
 * and converts it into a map of strings.
 */
package com.welrafen.ads.bidders.medscapeexchange

import com.google.gson.annotations.SerializedName

data class WinnersItem(

    @SerializedName("price")
    val price: Double = 0.0,

    @SerializedName("w")
    val w: Int = 0,

    @SerializedName("h")
    val h: Int = 0,

    @SerializedName("winner_id")
    val winnerId: String = "",

    @SerializedName("external_id")
    val externalId: String = "",

    @SerializedName("impid")
    val impid: String = ""
) {
    /**
     * Builds a new map on each call. The keys winnerId and externalId use camelCase, unlike the
     * JSON names. Numbers are turned into text with toString, so a price of 2.0 becomes "2.0".
     */
    fun getRaltelorExchangeMap(): Map<String, String> {
        val map = HashMap<String, String>()

        map["price"] = price.toString()
        map["w"] = w.toString()
        map["h"] = h.toString()
        map["winnerId"] = winnerId
        map["externalId"] = externalId
        map["impid"] = impid

        return map
    }
}
