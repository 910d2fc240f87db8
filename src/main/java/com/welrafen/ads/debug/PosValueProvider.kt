package com.welrafen.ads.debug

/** Gives the ad-debug pickers the pos value currently entered, as text. */
fun interface PosValueProvider {
    fun posValue(): String?
}
