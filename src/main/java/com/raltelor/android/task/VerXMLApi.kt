/*
 * Declares a Retrofit endpoint that fetches a file named by one path segment under a base URL. It
 * returns the raw text as a String through the scalars converter.
 */
package com.raltelor.android.task

import com.raltelor.android.util.RetrofitUtil
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface VerXMLApi {

    @GET("{filename}")
    fun getVerXml(@Path("filename") filename: String): Call<String>

    companion object {
        // Retrofit rejects a base URL that does not end in a slash, and the path-encoded filename
        // is appended to it.
        fun create(url: String): VerXMLApi {
            return Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(url)
                .client(RetrofitUtil.getOkHttpClient())
                .build()
                .create(VerXMLApi::class.java)
        }
    }
}
