/*
 * Holds one ad request, identified by a random UUID by default, with an impression-state flow that
 * starts at None and an optional correlator.
 */
package com.welrafen.ads.model

import com.welrafen.ads.IAdParams

import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow

data class WBMDAdRequest(
    val identifier: String = UUID.randomUUID().toString(),
    val adParams: IAdParams,
    val impressionStateFlow: MutableStateFlow<WBMDAdImpressionState> = MutableStateFlow(WBMDAdImpressionState.None),
    val correlator: String? = null
)
