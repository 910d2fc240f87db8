/*
 * Resolves a URL from the remote-config entry named by the caller. The entry's JSON is read, and
 * either its top-level "url" field is returned or, for the HomeFeedAdvancedConfig key, that field
 * is returned only when a criterion matches the stored profession id. The companion fields are
 * shared by every caller. remoteType holds the last key requested, and useAdvancedHomeFeedUrl
 * becomes true on an advanced match and stays true until resetConfig clears both.
 */
package com.raltelor.android.analytics.remoteconfig

import android.content.Context

import com.google.gson.Gson
import com.raltelor.android.Settings
import com.raltelor.android.analytics.remoteconfig.reference.FeatureConfigCriteriaModel

import org.json.JSONObject

class UrlConfigManager {

    companion object {

        /**
         * Only the advanced path sets this, and getUrl never clears it.
         */
        var useAdvancedHomeFeedUrl = false

        var remoteType: String = ""

        fun getUrl(context: Context, remoteUrl: String) : String?{

            remoteType = remoteUrl

            val jsonUrl = RemoteConfig().mFirebaseRemoteConfig.getString(remoteUrl)

            // An empty entry gives null, while a parse failure below gives an empty string, so
            // callers can tell the two apart.
            if (jsonUrl.isEmpty()) return null

            return if (remoteUrl == "HomeFeedAdvancedConfig"){
                getUrlForAdvancedHomeFeedFilter(context, jsonUrl)
            } else {
                parseJsonUrl(jsonUrl)
            }
        }

        private fun parseJsonUrl(json: String): String {
            return try {
                val jsonObject = JSONObject(json)
                // optString gives an empty string when "url" is missing, and any JSON error is
                // caught and also gives an empty string.
                return jsonObject.optString("url")
            } catch (t: Throwable){
                t.printStackTrace()
                ""
            }
        }

        // Returns the configured url only when the stored profession id matches a non-inverse "profession_id" condition
        private fun getUrlForAdvancedHomeFeedFilter(context: Context, jsonString: String): String {
            var returnUrl = ""
            return try {
                val configurationList = arrayListOf<FeatureConfigCriteriaModel>()
                val jsonObject = JSONObject(jsonString)
                val criteria = jsonObject.getJSONArray("criteria")
                val professionId = Settings.singleton(context).getSetting("wbmd_professionId", "")
                for (i in 0 until criteria.length()) {
                    val configurationCriteria = criteria.getJSONObject(i)
                    val configCriteriaModel = Gson().fromJson(configurationCriteria.toString(), FeatureConfigCriteriaModel::class.java)
                    configurationList.add(configCriteriaModel)
                }
                if (!professionId.isNullOrEmpty() && configurationList.isNotEmpty()) {
                    for (criteria in configurationList) {
                        for (condition in criteria.conditions) {
                            if (condition.key == "profession_id" && !condition.inverse) {
                                // For example, a stored id "12" and a profession_id condition
                                // whose value contains "12" return the "url" of the whole config,
                                // not a per-criterion URL. Conditions with inverse set never
                                // produce a match.
                                val matchesProfessionId = condition.value.contains(professionId)
                                if (matchesProfessionId) {
                                    returnUrl = parseJsonUrl(jsonString)
                                    useAdvancedHomeFeedUrl = true
                                }
                            }
                        }
                    }
                }

                returnUrl

            } catch (t: Throwable){
                t.printStackTrace()
                returnUrl
            }
        }

        fun resetConfig() {
            useAdvancedHomeFeedUrl = false
            remoteType = ""
        }
    }
}
