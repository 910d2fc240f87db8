/*
 * Stands in for the FFQ API with canned data: each call suspends on delay (2000 ms, or 1000 ms for
 * the carousel), then returns items from the package-level mock builders, ignoring the condition
 * and specialty arguments.
 */
package wbmd.mobile.eed.service

import kotlinx.coroutines.delay
import wbmd.mobile.eed.models.FFQItem

class FFQApiServiceMock : FFQApiService {

    override suspend fun getFFQByConditionId(conditionId: String, leadSpecialtyId:String?): List<FFQItem> =
        delay(2000).let {
            mockItems(true)
        }

    override suspend fun getFFQHome(): FFQItem =
        delay(2000).let {
            randomQuiz()
        }

    /**
     * Non-numeric text makes toInt() throw NumberFormatException, and a count of exactly 6 still
     * gets the six-item list.
     */
    override suspend fun getFFQCarouselHome(quizCount: String): List<FFQItem> =
        delay(1000).let {
            // More than 6 requested quizzes, or no count at all, returns the full list
            if (quizCount == null) mockItems(false)
            else if (quizCount.toInt() > 6) mockItems(false) else mockItems(true)
        }

}
