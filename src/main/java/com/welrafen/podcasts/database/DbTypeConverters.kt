/*
 * Encodes contributor lists as Gson JSON and user id sets as comma-joined text. Null or empty
 * input becomes "", which decodes back to an empty collection.
 */
package com.welrafen.podcasts.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DbTypeConverters {

    fun getContributorsListFromString(value: String?): List<PodcastEpisodeContributor> {
        if (null == value) return emptyList()
        if (value.isEmpty()) return emptyList()

        val listType = object: TypeToken<List<PodcastEpisodeContributor?>?>() {}.type
        // Malformed JSON makes Gson throw rather than returning empty.
        return Gson().fromJson(value, listType)
    }

    fun getStringFromContributorsList(list: List<PodcastEpisodeContributor>?): String {
        if (list == null) return ""
        if (list.isEmpty()) return ""

        val gson = Gson()
        return gson.toJson(list)
    }

    fun fromSet(userIds: Set<String>?): String {
        return userIds?.joinToString(separator = ",") ?: ""
    }

    fun toSet(data: String?): Set<String> {
        return if (data.isNullOrBlank()) {
            emptySet()
        } else {
            // Input " a, ,b" yields {"a","b"}. An id that itself contains a comma would come back
            // split.
            data.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .toSet()
        }
    }
}
