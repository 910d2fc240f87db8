package com.welrafen.ads.appearance

/**
 * Allow calling code to make changes to wrappers
 * in terms of color, fonts, etc.
 *
 */
open class WBMDAdViewAppearance
