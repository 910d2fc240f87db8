package com.raltelor.android.id5

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Retrofit interface for ID5 API operations
 */
interface ID5ApiService {
    
    /**
     * Each map entry is sent as one query parameter on id-sy.
     */
    @GET("id-sy")
    suspend fun getID5Response(@QueryMap parameters: Map<String, String>): Response<ID5Response>
}
