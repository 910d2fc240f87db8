/*
 * Names the three layouts that a Native Connect ad can be drawn with.
 */
package com.welrafen.ads.nativecustomformat

enum class NativeConnectStyleAd {
    TEXT_AD,
    GRAPHIC_DRIVER_SMALL_AD,
    GRAPHIC_DRIVER_LARGE_AD
}
