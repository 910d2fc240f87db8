package com.raltelor.android.db.model

/** One feed of a specialty in the content database: its type ("7" home carousel, "8" industry news, "9" CME) and address. */
class FeedDetails {
    var specilatyId: String = ""
    var feedType: String = ""
    var url: String = ""
}
