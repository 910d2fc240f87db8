/*
 * Turns a JSON array of objects with socialSignIn and active fields into a list of
 * SocialSignInModel, in array order.
 */
package com.raltelor.android.activity.login.socialsignin

import org.json.JSONArray
import org.json.JSONException

class SocialSignInRemoteConfigParser {
        @Throws(JSONException::class)
        fun parseRemoteConfigSocialSignInList(jsonString: String?): ArrayList<SocialSignInModel> {
            val socialSignInList = ArrayList<SocialSignInModel>()
            // A null or empty string returns an empty list and does not throw.
            if (!jsonString.isNullOrEmpty()) {
                val jsonArray = JSONArray(jsonString)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // getString and getBoolean throw JSONException for a missing or unconvertible
                    // key, so one bad entry fails the whole parse.
                    val socialSignIn = jsonObject.getString("socialSignIn")
                    val active = jsonObject.getBoolean("active")
                    val socialSignInModel = SocialSignInModel(socialSignIn, active)
                    socialSignInList.add(socialSignInModel)
                }
            }
            return socialSignInList
        }
}
