package com.raltelor.android.activity.calc.ads

/**
 * Callback for when an inline ad has loaded.
 */
interface InlineAdLoaded {
    /**
     * Takes no arguments, so implementers receive no ad or view reference.
     */
    fun onInlineAdLoaded()
}
