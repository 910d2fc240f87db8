package com.raltelor.android.ads

import android.content.Context
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.activity.rss.NewsManager
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.homescreen.user.UserProfileProvider

/**
 * Ad segment variables of the signed-in user's profile ("key=value&key=value" in the profile's
 * segvar, saved at sign-in as the "profile_segvar" setting).
 */
class AdsSegvar private constructor() {

    /**
     * The profile's segment variables as a map; null when the user has none.
     */
    fun createProfileSpecificDataMap(): HashMap<String, String>? {
        val context = RaltelorApplication.get()
        val segvar = UserProfileProvider.getUserProfile(context).profileSegvar
            ?.takeIf { it.isNotEmpty() }
            ?: Settings.singleton(context).getSetting("profile_segvar", "")
        if (segvar.isNullOrEmpty()) return null
        val map = HashMap<String, String>()
        segvar.split("&").forEach { pair ->
            val index = pair.indexOf('=')
            if (index > 0) {
                map[pair.substring(0, index).trim()] = pair.substring(index + 1).trim()
            }
        }
        return map
    }

    /** The profile's segment variables as the CME article page's click metrics add them; empty when there are none. */
    fun getProileSpecificDataMap(): HashMap<String, String> = createProfileSpecificDataMap() ?: HashMap()

    /**
     * The content-based targeting of a drug page ([type] 1: [contentId] is a monograph): its drug classes, as
     * the concept group ("scg") the page's ads and analytics carry. Empty when the content database has none.
     */
    fun queryDatabase(context: Context, contentId: Int, type: Int): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (type != 1) return map
        val helper = DatabaseHelper(context)
        try {
            helper.getDatabase().rawQuery(
                "SELECT ClassID FROM tblDrugClasses WHERE ContentID = ? ORDER BY ClassID", arrayOf(contentId.toString())
            ).use { cursor ->
                val classes = ArrayList<String>()
                while (cursor.moveToNext()) classes.add(cursor.getString(0))
                if (classes.isNotEmpty()) map["scg"] = classes.joinToString(",")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            helper.close()
        }
        return map
    }

    /**
     * The "key=value" pairs of the ad segment variables of the page shown last (NewsManager's
     * jsonString, else its metaString); empty when the page has none.
     */
    fun getScreenSpecificDataFromHtml(): Array<String> {
        val segvars = NewsManager.jsonString?.takeIf { it.isNotEmpty() } ?: NewsManager.metaString
        return if (segvars.isNullOrEmpty()) emptyArray() else segvars.split("&").toTypedArray()
    }

    companion object {
        private val instance = AdsSegvar()

        @JvmStatic
        fun getInstance(): AdsSegvar = instance
    }
}
