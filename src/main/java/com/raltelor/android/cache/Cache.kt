package com.raltelor.android.cache

/**
 * One saved or cached piece of content (a row of [CacheManager]'s store), written from its
 * callers: its url is its key; [type] is one of the kinds below.
 */
class Cache {
    var url: String? = null
    var type: Int = NEWS
    var time: String? = null
    var imageUrl: String? = null
    var byline: String? = null
    var title: String? = null
    var isSaved: Boolean = false
    var isThirdParty: Boolean = false
    /** The downloaded page of a news article, shown again from the cache. */
    var content: String? = null
    /** A video of the saved-videos service: its id there (0 for content saved on this device). */
    var transactionId: Long = 0
    var articleId: String? = null

    companion object {
        /** A news article (the article part saves its articles as type 2). */
        const val NEWS = 2
        const val CME = 3
        const val VIDEO = 4
    }
}
