/*
 * Turns the "feed_items_config" remote-config string into a list of FeedDataItem using Gson.
 * getFeedData fetches the string and hands it to parseFeedData, which also accepts any JSON text
 * directly.
 */
package com.raltelor.android.analytics.remoteconfig.feed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.landingfeed.model.FeedDataItem

class FeedConfigManager {

    fun getFeedData(): ArrayList<FeedDataItem> {
        val value = RemoteConfig().mFirebaseRemoteConfig.getString("feed_items_config")
        return parseFeedData(value)
    }

    fun parseFeedData(value: String): ArrayList<FeedDataItem> {
        var feedDataList: ArrayList<FeedDataItem> = ArrayList()
        val type = object : TypeToken<ArrayList<FeedDataItem>>() {}.type
        try {
            // A null result, which Gson gives for empty input, fails the !! and falls into the
            // catch.
            feedDataList = Gson().fromJson(value, type)!!
            return feedDataList
        } catch (e: Exception) {
            // Invalid or empty config yields an empty list
        }
        return feedDataList
    }
}
