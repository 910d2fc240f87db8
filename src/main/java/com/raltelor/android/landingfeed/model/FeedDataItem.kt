package com.raltelor.android.landingfeed.model

/**
 * One item of the landing feed (an article, a quiz, a carousel slot…), as its callers build and read
 * it; [type] names the kind of row (for example [FeedConstants.FAST_FIVE_QUESTIONS_CAROUSEL]).
 * Written from its callers: only the members they use.
 */
data class FeedDataItem(
    var contentId: String? = null,
    var contentType: String? = null,
    var type: String? = null,
    var url: String? = null,
    var title: String? = null,
    var description: String? = null,
    var publishDate: String? = null,
    var tags: String? = null,
    var abstract: String? = null,
    var freetype: String? = null,
    var articleDate: String? = null,
    var sectionStyle: String? = null,
    var titleText: String? = null,
    var dateText: String? = null,
    var topic: String? = null
)
