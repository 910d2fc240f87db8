/*
 * Decodes the follow_up_questions array of a JSON object into a list; a missing key leaves it
 * null, and single entries may be null too.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DifyFollowUpQuestionsResponse(
    @SerialName("follow_up_questions") val followUpQuestions: List<String?>? = null
)
