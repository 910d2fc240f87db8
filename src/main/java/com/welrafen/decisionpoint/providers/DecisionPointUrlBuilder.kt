/*
 * Derives URL pieces for one decision point: its path segment, looked up in the title-to-pathName
 * map, and the filter string sent with article queries.
 */
package com.welrafen.decisionpoint.providers

import com.welrafen.decisionpoint.domain.enums.DecisionPointType

class DecisionPointUrlBuilder(
        private var decisionPointType: DecisionPointType,
        private var  allDecisionPointsMap: HashMap<String, String>
){

    /**
     * Recomputed on each read, and a type missing from the map gives an empty string.
     */
    val contentMetaDataPath: String
        get() = allDecisionPointsMap[decisionPointType.type] ?: ""

    fun buildArticleFilterPath(selectedBucketedFilters: HashMap<String, List<String>>): String {
        val sb = StringBuilder()
        var index = 0
        for (key: String in selectedBucketedFilters.keys) {
            val list = selectedBucketedFilters[key]
            sb.append(list?.joinToString(","))
            index++
            if (index <= selectedBucketedFilters.keys.size - 1) {
                sb.append(";")
            }
        }
        return sb.toString()
    }

    companion object {
        const val contentMetaDataBaseUrl : String = "https://services.example/contentmetadataservice/decisionpoint/"
        const val decisionPointApiBaseURL : String = "https://guides.example/"
    }
}
