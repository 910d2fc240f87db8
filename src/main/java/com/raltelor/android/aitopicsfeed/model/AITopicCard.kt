/*
 * Holds one topic card parsed by Gson from the feed response, with the summary and takeaways as
 * plain strings, and builds a one-line source credit from its references. getSourcesDescription
 * groups publication names under their content source in first-seen order and drops duplicates and
 * blank values.
 */
package com.raltelor.android.aitopicsfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Data model for an AI-generated topic card.
 */
data class AITopicCard(
    @SerializedName("title")
    val title: String?,

    @SerializedName("created_date")
    val createdDate: String?,

    @SerializedName("cta")
    val cta: String?,

    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?,

    @SerializedName("topic_summary")
    val topicSummary: String?,

    @SerializedName("key_takeaways")
    val keyTakeaways: String?,

    @SerializedName("references")
    val references: List<AITopicReference>?,

    @SerializedName("user_topic_id")
    val userTopicId: Long?
) {
    /**
     * Formats source metadata by grouping publications under content source labels.
     * Duplicates are ignored while preserving first-seen order.
     */
    fun getSourcesDescription(): String {
        val rawReferences = references ?: return ""
        if (rawReferences.isEmpty()) return ""

        val sourceToPublications = linkedMapOf<String, MutableList<String>>()

        rawReferences.forEach { reference ->
            val contentSource = reference.contentSource?.takeIf { it.isNotBlank() } ?: return@forEach
            val publicationName = reference.publicationName?.takeIf { it.isNotBlank() }

            // getOrPut records the source even when the publication is absent, so references (A,
            // X), (A, X), (B, none), (A, Y) give "Sources: A (X, Y), B".
            val publications = sourceToPublications.getOrPut(contentSource) { mutableListOf() }
            if (publicationName != null && !publications.contains(publicationName)) {
                publications.add(publicationName)
            }
        }

        // This is reached when no reference had a usable content source.
        if (sourceToPublications.isEmpty()) return ""

        val formatted = sourceToPublications.entries.joinToString(", ") { (source, publications) ->
            if (publications.isEmpty()) {
                source
            } else {
                "$source (${publications.joinToString(", ")})"
            }
        }

        return "Sources: $formatted"
    }
}
