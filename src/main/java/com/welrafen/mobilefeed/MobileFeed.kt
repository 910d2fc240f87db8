/*
 * Holds the library's version string as a compile-time constant.
 */
package com.welrafen.mobilefeed

object MobileFeed {
    const val VERSION = "1.2.0"
}
