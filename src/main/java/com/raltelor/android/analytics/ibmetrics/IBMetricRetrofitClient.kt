package com.raltelor.android.analytics.ibmetrics

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Retrofit client class to send IBMetric event.
 */
class IBMetricRetrofitClient: Callback<ResponseBody> {

    /**
     * IBMetric base url.
     */
    val BASE_URL = "https://ibclick.stream/"


    /**
     * Member method to send IBMetrics event.
     * @param metricBody: Event data.
     * @param partyId: Unique client/visitor id.
     */
    fun sendMetrics(metricBody: JSONObject, partyId: String) {
        // The body is the event's JSON text, sent as UTF-8.
        val uploadJson = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), metricBody.toString())
        // No converter factory is needed because Retrofit handles RequestBody and ResponseBody
        // itself. The base URL must end in "/" for the relative path to resolve.
        val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .build()
        val service: IBMetricService = retrofit.create(IBMetricService::class.java)
        val call: Call<ResponseBody>
                = service.sendIBEvent(uploadJson, partyId)
        // Asynchronous, so sendMetrics returns before the request finishes. The result goes to
        // this object's callbacks.
        call.enqueue(this)
    }



    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    }

}
