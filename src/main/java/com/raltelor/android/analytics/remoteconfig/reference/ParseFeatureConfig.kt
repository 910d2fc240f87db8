package com.raltelor.android.analytics.remoteconfig.reference

import com.google.gson.Gson
import com.google.gson.JsonParser

/** Reads a remote-config feature list: a JSON array of features, in the order to show them. */
class ParseFeatureConfig {

    /** The features of [json] by type, in their order; empty when the JSON is no such list. */
    fun parseFeatureConfig(json: String): LinkedHashMap<String, FeatureConfigModel> {
        val features = LinkedHashMap<String, FeatureConfigModel>()
        try {
            JsonParser.parseString(json).asJsonArray.forEach {
                val feature = Gson().fromJson(it, FeatureConfigModel::class.java)
                features[feature.type] = feature
            }
        } catch (e: Exception) {
            // An empty or malformed setting leaves the list empty.
        }
        return features
    }
}
