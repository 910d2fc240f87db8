package com.raltelor.android.landingfeed.model

/** A news item of another publisher: shown without an image, under its [formattedTitle] (the publisher's line). */
class FeedThirdPartyItem : FeedDataItem() {
    var formattedTitle: CharSequence? = null
}
