/*
 * Callbacks for an ad container's load result: loaded, or failed with an error code.
 */
package com.welrafen.ads.manager

import com.welrafen.ads.model.AdContainer

interface IAdListener {
    fun onAdLoaded(adContainer: AdContainer)
    fun onAdFailed(adContainer: AdContainer, errorCode: Int)
}
