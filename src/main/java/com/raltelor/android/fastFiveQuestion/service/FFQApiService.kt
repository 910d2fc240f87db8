/*
 * Retrofit endpoints relative to the base URL; the condition id fills the path, and
 * leadSpecialtyId becomes a query parameter that Retrofit leaves out when null.
 */
package com.raltelor.android.fastFiveQuestion.service

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import wbmd.mobile.eed.models.FFQItem

interface FFQApiService {
    @GET("api/quiz/home")
    suspend fun getFFQHome(): FFQItem?

    @GET("api/quiz/condition/{id}")
    suspend fun getFFQByConditionId(
        @Path("id") conditionId: String,
        @Query("leadSpecialtyId") leadSpecialtyId: String?,
    ): List<FFQItem>?
}
