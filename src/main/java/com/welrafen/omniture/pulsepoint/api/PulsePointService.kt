/*
 * Sends a GET request to "bh/sr" with the given query parameters and returns the raw response body
 * as a String through the scalars converter. The companion builds this client and chooses the host
 * from PulsePointState.region at the moment create() is called.
 */
package com.welrafen.omniture.pulsepoint.api

import com.welrafen.omniture.pulsepoint.manager.PulsePointState
import com.welrafen.omniture.pulsepoint.utils.PulsePointRegion
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface PulsePointService {
    @GET("bh/sr")
    fun sendPulse(@QueryMap options: Map<String, String>?): Call<String>

    companion object {
        private val baseUrl: String
            get() {
                // Only EU uses BASE_EU_URL; US_CA and INVALID both fall back to BASE_URL.
                return if (PulsePointState.region == PulsePointRegion.EU) BASE_EU_URL else BASE_URL
            }
        var BASE_URL = "https://bh.contextweb.com/"
        var BASE_EU_URL = " https://bh-eu.contextweb.com"

        fun create(): PulsePointService {
            return Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(baseUrl)
                .build().create(PulsePointService::class.java)
        }
    }
}
