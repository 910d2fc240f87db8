package com.welrafen.ads.list.interscroller

/**
 * Policy for roughly where in the list an inter-scroller ad should go.
 */
interface InterScrollerAdEligibility {
    /**
     * How much of the list (by height) should be scrollable **before** the ad slot:
     * `height_factor * list_height = scrollable_before_ad`.
     */
    fun idealAdPositionHeightFactor(): Float = 0.75f
}
