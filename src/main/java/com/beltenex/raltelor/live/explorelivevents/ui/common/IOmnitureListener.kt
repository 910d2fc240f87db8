package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * These methods are used to pass events back to be processed by Adobe
 * Omniture. This application does not send these itself - it makes calls out to
 * host application methods that can be responsible for such things.
 */
interface IOmnitureListener {

    /**
     * Used when a new page view has occurred.
     */
    fun sendOmniturePageView(params: OmnitureInfo?)

    /**
     * Used when an action has occurred on the page
     */
    fun sendOmnitureActionCall(params: OmnitureInfo)
}
