package com.raltelor.android.landingfeed.model

/**
 * How long a feed card has been on screen: [milliseconds] accumulated so far, and while [active],
 * the [currentTime] it came into view.
 */
class ActiveTime(
    val itemId: String,
    val contentType: String,
    var currentTime: Long,
    var milliseconds: Long,
    var active: Boolean
)
