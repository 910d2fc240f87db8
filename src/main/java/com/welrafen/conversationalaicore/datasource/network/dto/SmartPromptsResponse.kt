/*
 * Models a JSON response whose "prompts" object maps arbitrary string keys to categories of
 * optional prompt-text lists, decoded through kotlinx.serialization.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SmartPromptsResponse(
    val prompts: Map<String, PromptCategory>
) {
    /**
     * Every list defaults to null, so a category missing any key still decodes; snake_case JSON
     * names map to camelCase properties.
     */
    @Serializable
    data class PromptCategory(
        val prompts: List<String>? = null,
        @SerialName("adult_dosing")
        val adultDosing: List<String>? = null,
        @SerialName("pediatric_dosing")
        val pediatricDosing: List<String>? = null,
        @SerialName("geriatric_dosing")
        val geriatricDosing: List<String>? = null,
        @SerialName("follow_up_questions")
        val followUpQuestions: List<String>? = null,
    )
}
