/*
 * Repository contract for fetching quiz content feeds as flows of DataResource, with defaults
 * filled in for callers.
 */
package wbmd.mobile.eed.service

import kotlinx.coroutines.flow.Flow

import wbmd.mobile.eed.models.ContentFeedResponse

interface PersoApiRepository : SafeApiCall {
    /**
     * By default this asks for the first page of six quiz items for the mobile app audience.
     */
    suspend fun getCarouselQuizzes(
        globalUserId: String? = null,
        include: String? = "quizzes",
        page: String? = "1",
        limit: String? = "6",
        aud: String? = "mobileapp"
    ): Flow<DataResource<ContentFeedResponse>>

    /**
     * Ten items per page by default, and no page is sent unless given, because Retrofit drops null
     * query values.
     */
    suspend fun getQuizzes(
        globalUserId: String? = null,
        include: String? = "quizzes",
        page: String? = null,
        limit: String? = "10",
        aud: String? = "mobileapp"
    ): Flow<DataResource<ContentFeedResponse>>
}
