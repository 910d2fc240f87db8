/*
 * Gson-mapped response whose "networkGate" JSON object is read into a nested Serializable class
 * with every field nullable.
 */
package com.raltelor.android.networkGate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NetworkGateResponse {

    @SerializedName("networkGate")
    var networkGateResponse: NetworkGate? = null
        /**
         * The setter is private, so callers only read this value and Gson fills it by reflection.
         */
        private set

    class NetworkGate(@SerializedName("expandedBrandId") val expandedBrandId: String? = null,
                      @SerializedName("bundleId") val bundleId: String? = null,
                      @SerializedName("sfDeliverableID") val sfDeliverableID: String? = null,
                      @SerializedName("sfDeliverableName") val sfDeliverableName: String? = null,
                      @SerializedName("a") val a: String? = null) : Serializable

}
