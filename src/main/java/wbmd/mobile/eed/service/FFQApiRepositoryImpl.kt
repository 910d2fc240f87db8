/*
 * Wraps each FFQApiService request in safeApiCall, so every repository method returns a Flow of
 * DataResource (Loading, Success or Failure) instead of a raw response. safeApiCall only delegates
 * to the FFQApiRepository default. getPaginatedQuizzes differs from the others: it collects one
 * carousel request fully, filters it, and then wraps the filtered list in a second safeApiCall.
 */
package wbmd.mobile.eed.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

import wbmd.mobile.eed.models.FFQItem

@Deprecated("This API will be replaced in the future. Use PersoApiRepositoryImpl instead.")
class FFQApiRepositoryImpl(
    private val ffqApiService: FFQApiService
) : FFQApiRepository {

    override suspend fun <T> safeApiCall(function: suspend () -> T): Flow<DataResource<T>> {
        return super.safeApiCall(function)
    }

    override suspend fun getFFQByConditionId(
        conditionId: String,
        leadSpecialtyId: String?
    ): Flow<DataResource<List<FFQItem>>> {
        return safeApiCall { ffqApiService.getFFQByConditionId(conditionId, leadSpecialtyId) }

    }

    override suspend fun getFFQHome(): Flow<DataResource<FFQItem>> {
        return safeApiCall { ffqApiService.getFFQHome() }
    }

    override suspend fun getFFQCarouselHome(quizCount: String): Flow<DataResource<List<FFQItem>>> {
        return safeApiCall { ffqApiService.getFFQCarouselHome(quizCount) }
    }

    // Loads itemsPerPage * page quizzes and keeps only those not already in currentList.
    override suspend fun getPaginatedQuizzes(
        page: Int,
        itemsPerPage: Int,
        currentList: List<FFQItem>
    ): Flow<DataResource<List<FFQItem>>> {

        // Page 0 is treated as page 1. For example, itemsPerPage 10 and page 3 request 30 quizzes,
        // while page 0 requests 10.
        val pageSafe = if (page == 0) 1 else page

        var quizzes: List<FFQItem> = listOf()

        // collectLatest suspends until this flow completes, so quizzes holds the result of the
        // last emission before the return below runs.
        safeApiCall {
            ffqApiService.getFFQCarouselHome((itemsPerPage * pageSafe).toString())
        }.collectLatest {
            quizzes = when (it) {
                is DataResource.Failure -> {
                    // On failure no new items are returned.
                    emptyList()
                }

                DataResource.Loading -> {
                    emptyList()
                }

                is DataResource.Success -> {
                    it.value.filter {
                        // Items are matched by id only. For example, if 30 are fetched and 20 of
                        // those ids are already shown, 10 remain.
                        !currentList.any { item -> it.id == item.id }
                    }
                }
            }
        }

        // Re-emitting the filtered list through safeApiCall gives callers the same DataResource
        // shape as the other methods.
        return safeApiCall { quizzes }

    }

}
