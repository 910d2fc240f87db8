package com.raltelor.android.landingfeed.model

/** The body of a landing feed request: a page of [feedType] items for a specialty. */
class LandingFeedApiRequest(
    val specialityId: Int,
    val page: Int,
    val pageSize: Int,
    val feedType: String
)
