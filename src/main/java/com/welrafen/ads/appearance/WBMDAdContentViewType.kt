package com.welrafen.ads.appearance

/**
 * A type for describing what kind of ad view we have
 *
 */
enum class WBMDAdContentViewType {
    /**
     * There are only two kinds, so a when over this type needs a branch for each.
     */
    Inline,
    StickyBanner
}
