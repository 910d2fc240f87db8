/*
 * Impression progress of an ad request: none yet, in progress, or recorded.
 */
package com.welrafen.ads.model

enum class WBMDAdImpressionState {
    None,
    Processing,
    Recorded;
}
