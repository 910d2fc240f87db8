package com.raltelor.android.ads.component

import com.welrafen.ads.model.Pos

/**
 * Ad parameters for one slot of the app at [pos]; see [BaseAdParams] for the targeting.
 */
class AdParams(
    private val pos: Pos,
    additionalAdData: HashMap<String, String>?,
    pvidProvider: () -> String? = { null }
) : BaseAdParams(additionalAdData, pvidProvider) {

    override fun getPos(): Pos = pos
}
