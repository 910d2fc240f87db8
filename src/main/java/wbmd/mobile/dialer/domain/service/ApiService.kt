/*
 * Retrofit endpoint that POSTs a DialerTokenRequest as the request body and returns the raw
 * Retrofit Response.
 */
package wbmd.mobile.dialer.domain.service

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import wbmd.mobile.dialer.domain.models.DialerTokenRequest
import wbmd.mobile.dialer.domain.models.DialerTokenResponse

interface ApiService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root.
     */
    @POST("/servicegateway/getdialertoken")
    suspend fun getDialerToken(@Body request: DialerTokenRequest): Response<DialerTokenResponse>
}
