/*
 * Bundles an optional ad container, drug manufacturer and Sharethrough fallback with a progress
 * flag that defaults to true.
 */
package com.raltelor.android.drugs.model

import com.raltelor.android.ads.sharethrough.SharethroughFallback
import com.welrafen.ads.model.AdContainer

data class DrugManufactureAd(
        val ad : AdContainer? = null,
        val dm : DrugManufacturer? = null,
        val fallBack : SharethroughFallback? = null,
        val showProgress : Boolean = true)
