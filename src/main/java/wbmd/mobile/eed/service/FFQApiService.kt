/*
 * Declares three Retrofit GET endpoints relative to the base URL set in createApiService, and Gson
 * converts each JSON response into FFQItem values.
 */
package wbmd.mobile.eed.service

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import wbmd.mobile.eed.models.FFQItem

@Deprecated("This API will be replaced in the future. Use PersoApiService instead.")
interface FFQApiService {
    /**
     * Retrofit omits the query parameter when leadSpecialtyId is null.
     */
    @GET("api/quiz/condition/{id}")
    suspend fun getFFQByConditionId(
        @Path("id") conditionId: String,
        @Query("leadSpecialtyId") leadSpecialtyId: String?
    ) : List<FFQItem>

    @GET("api/quiz/home")
    suspend fun getFFQHome() : FFQItem

    @GET("api/Quiz/quizzes")
    suspend fun getFFQCarouselHome(@Query("quizCount") quizCount: String) : List<FFQItem>
}
