/*
 * Implements FFQApiService without a network: each method suspends for two seconds via delay, then
 * returns randomQuiz() or mockItems(), ignoring the condition and specialty ids.
 */
package com.raltelor.android.fastFiveQuestion.service

import kotlinx.coroutines.delay
import wbmd.mobile.eed.models.FFQItem

class FFQApiServiceMock : FFQApiService {

    override suspend fun getFFQHome(): FFQItem? {
        // Simulate network latency
        delay(2000)
        return randomQuiz()
    }

    override suspend fun getFFQByConditionId(
        conditionId: String,
        leadSpecialtyId: String
    ): List<FFQItem?>? {
        // Simulate network latency
        delay(2000)
        return mockItems()
    }
}
