/*
 * Builds the typed client for the drug typeahead endpoint: getRetrofitClient makes a new Retrofit
 * instance on a default OkHttpClient for the given base URL and creates the DrugSearchSpiderClient
 * proxy from it.
 */
package com.welrafen.wbmddrugscommons.service

import java.util.HashMap

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

class DrugsSearchApiClient {

    fun getRetrofitClient(baseURL: String): DrugSearchSpiderClient {
        return createRetrofitInstance(baseURL).create(DrugSearchSpiderClient::class.java)
    }

    private fun createRetrofitInstance(baseURL: String): Retrofit {
        val builder = OkHttpClient.Builder()
        return Retrofit.Builder()
            .baseUrl(baseURL)
            .client(builder.build())
            .build()
    }

    interface DrugSearchSpiderClient {
        /**
         * No converter factory is registered, so results stay raw ResponseBody for the caller to
         * parse.
         */
        @GET("dfetypeahead")
        fun searchDrugs(
            @HeaderMap headers: HashMap<String, String>,
            @QueryMap parameters: HashMap<String, Any?>
        ): Call<ResponseBody>
    }

}
