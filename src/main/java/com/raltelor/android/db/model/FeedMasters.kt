package com.raltelor.android.db.model

/**
 * One specialty (a topic of the home's feed): its id and name in the content database. Saved as
 * JSON with the followed topics.
 */
class FeedMasters {
    var specilatyId: Int = 0
    var specilatyName: String = ""

    /** The name as analytics reads it: lower case without spaces ("For You" gives "foryou"). */
    val specialityNameForAnalytics: String
        get() = specilatyName.lowercase().replace(" ", "")
}
