package com.welrafen.qxcalculator.omniture

/**
 * Defines the callback interface for Omniture analytics events.
 * Implementations of this interface should handle the actual
 * sending of Page View and Action Call events to the Omniture service.
 */
interface IOmnitureListener {
    /**
     * Action calls and page views arrive through separate methods that take the same OmnitureInfo
     * shape.
     */
    fun sendOmnitureActionCall(params: OmnitureInfo)
    fun sendOmniturePageView(params: OmnitureInfo)
}
