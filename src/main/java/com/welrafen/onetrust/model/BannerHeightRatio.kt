/*
 * Pairs each banner height option with its lowercase string key.
 */
package com.welrafen.onetrust.model

enum class BannerHeightRatio(val heightRatio: String) {
    FULL("full"),
    ONE_HALF("one_half"),
    TWO_THIRD("two_third")
}
