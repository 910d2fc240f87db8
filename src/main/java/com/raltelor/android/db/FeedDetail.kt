package com.raltelor.android.db

import com.raltelor.android.db.model.FeedDetails

/**
 * The feeds of each specialty in the content database (tblFeedDetails). Written from its callers:
 * the old home's carousel feed and the news lists' industry and CME feeds.
 */
object FeedDetail {

    /** The feed of [feedType] for the specialty [specialtyId]; null when there is none. */
    @JvmStatic
    fun findOneBySpecialtyAndFeedType(helper: DatabaseHelper, specialtyId: String?, feedType: String): FeedDetails? = try {
        helper.getDatabase().rawQuery(
            "SELECT specialtyID, feedType, feedURL FROM tblFeedDetails WHERE specialtyID = ? AND feedType = ?",
            arrayOf(specialtyId ?: "", feedType)
        ).use { cursor ->
            if (cursor.moveToFirst()) FeedDetails().apply {
                specilatyId = cursor.getString(0)
                this.feedType = cursor.getString(1)
                url = cursor.getString(2)
            } else null
        }
    } catch (e: Exception) {
        null
    } finally {
        helper.close()
    }
}
