/*
 * Declares the Retrofit endpoint that posts one IBMetric event, sending the JSON body and the
 * party id as query parameter p.
 */
package com.raltelor.android.analytics.ibmetrics

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service file
 */
interface IBMetricService {
    /**
     * The relative path is resolved against the Retrofit base URL, and the returned call runs only
     * once the caller enqueues or executes it.
     */
    @POST("event")
    @Headers("Content-Type: application/json")
    fun sendIBEvent(
            @Body requestBody: RequestBody,
            @Query("p") partyId: String): Call<ResponseBody>
}
