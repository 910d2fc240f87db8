package com.raltelor.android.activity.search

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * The search screens' "recently viewed" list, written from its callers: each opened item is kept
 * as its title and its meta bundle (type, url, date …, encoded), newest first; opening a title
 * again moves it to the top.
 */
object RecentlyViewedSuggestionHelper {

    private const val PREFS = "recently_viewed"
    private const val KEY_ITEMS = "items"

    @JvmStatic
    fun addToRecentlyViewed(context: Context, title: String?, meta: Bundle) {
        if (title.isNullOrEmpty()) return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val old = JSONArray(prefs.getString(KEY_ITEMS, "[]"))
        val items = JSONArray().put(JSONObject().put("title", title).put("meta", encodeMeta(meta)))
        for (i in 0 until old.length()) {
            val item = old.getJSONObject(i)
            if (item.optString("title") != title) items.put(item)
        }
        prefs.edit().putString(KEY_ITEMS, items.toString()).apply()
    }

    private fun encodeMeta(meta: Bundle): String {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(meta)
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
        } finally {
            parcel.recycle()
        }
    }
}
