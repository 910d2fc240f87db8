/*
 * Stores Fast Five Quiz state in one private preferences file: two flags and a feed card. Each
 * property reads and writes its own key through a SharedPreferencesDelegate built with the file
 * name, a default value and the key. Both flags default to false, and feedDataItem defaults to a
 * built-in sample card.
 */
package com.raltelor.android.fastFiveQuestion

import android.content.Context
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.util.data.SharedPreferencesDelegate

class FFQPrefs(context: Context) {

    companion object {
        private const val MODE = Context.MODE_PRIVATE
        private const val NAME = "ffq_prefs"
        private const val IS_TARGET_USER = "is_target_user"
        private const val IS_EED_OVERRIDE = "is_eed_override"
        private const val FEED_DATA_ITEM = "feed_data_item"
    }

    private val isTargetUserDelegate = SharedPreferencesDelegate(context, NAME, false, IS_TARGET_USER)
    var isTargetUser: Boolean by isTargetUserDelegate

    private val isOverrideDelegate = SharedPreferencesDelegate(context, NAME, false, IS_EED_OVERRIDE)
    var isOverride: Boolean by isOverrideDelegate

    private val feedDataItemDelegate = SharedPreferencesDelegate(
        context,
        NAME,
        FeedDataItem(
            title = "Fast Five Quiz",
            abstract = "This is a FFQ Card sample",
            url ="https://www.medportal.example/viewarticle/class-i-recall-abbott-heartmate-touch-system-2024a10004o7",
            freetype = "Fast Five Questions",
            articleDate = "2024-03-08 04:46",
            contentType = "news"
        ),
        FEED_DATA_ITEM
    )
    var feedDataItem: FeedDataItem by feedDataItemDelegate



}
