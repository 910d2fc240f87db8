/*
 * Implements the repository by passing each request to PersoApiService inside safeApiCall. Callers
 * get a cold flow that emits one Success or one Failure when collected.
 */
package wbmd.mobile.eed.service

import kotlinx.coroutines.flow.Flow

import wbmd.mobile.eed.models.ContentFeedResponse

class PersoApiRepositoryImpl(private val persoApiService: PersoApiService) : PersoApiRepository {

    override suspend fun getQuizzes(
        globalUserId: String?,
        include: String?,
        page: String?,
        limit: String?,
        aud: String?
    ): Flow<DataResource<ContentFeedResponse>> =
        safeApiCall {
            persoApiService.getQuizzes(globalUserId, include, page, limit, aud)
        }

    override suspend fun getCarouselQuizzes(
        globalUserId: String?,
        include: String?,
        page: String?,
        limit: String?,
        aud: String?
    ): Flow<DataResource<ContentFeedResponse>> =
        safeApiCall {
            // Carousel requests hit the same endpoint as getQuizzes. They differ only by the
            // interface's default arguments, which overrides inherit.
            persoApiService.getQuizzes(globalUserId, include, page, limit, aud)
        }
}
