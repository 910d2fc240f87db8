package wbmd.mobile.eed.service

import kotlinx.coroutines.flow.Flow
import wbmd.mobile.eed.models.FFQItem

/**
 * Repository interface for managing FFQ operations.
 */
@Deprecated(message = "This API will be replaced in the future. Use PersoApiRepository instead.")
interface FFQApiRepository : SafeApiCall {

    /**
     * Fetches FFQ data by condition ID.
     * @param conditionId The unique identifier of the condition.
     * @param leadSpecialtyId Optional lead specialty ID.
     * @return Flow of DataResource containing a list of FFQItem.
     */
    suspend fun getFFQByConditionId(
        conditionId: String,
        leadSpecialtyId: String? = null
    ): Flow<DataResource<List<FFQItem>>>

    /**
     * Fetches the main FFQ home content.
     * @return Flow of DataResource containing an FFQItem.
     */
    suspend fun getFFQHome(): Flow<DataResource<FFQItem>>

    /**
     * Fetches paginated quizzes.
     * @param page The page number to fetch.
     * @param itemsPerPage Number of items to fetch per page.
     * @param currentList Current list of items.
     * @return Flow of DataResource containing a list of FFQItem.
     */
    suspend fun getPaginatedQuizzes(
        page: Int,
        itemsPerPage: Int,
        currentList: List<FFQItem>
    ): Flow<DataResource<List<FFQItem>>>

    /**
     * Fetches FFQ Carousel.
     * @param quizCount Quiz count.
     * @return Flow of DataResource containing a list of FFQItem.
     */
    suspend fun getFFQCarouselHome(
        quizCount: String
    ): Flow<DataResource<List<FFQItem>>>
}
