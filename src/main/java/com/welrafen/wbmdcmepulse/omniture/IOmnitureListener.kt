/*
 * Receives an OmnitureInfo either as a page view or as an action call.
 */
package com.welrafen.wbmdcmepulse.omniture

interface IOmnitureListener {
    fun sendOmniturePageView(params: OmnitureInfo)
    fun sendOmnitureActionCall(params: OmnitureInfo)
}
