/*
 * Supplies an ad request's unit id, position and key-value parameters, merging the global ad data
 * with its own values.
 */
package com.welrafen.podcasts.ads

import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.Pos

class PodcastAdParams(private val adUnitID: String, private val pos: Pos, private val adParams: HashMap<String, String>) : IAdParams {
    override fun getAdUnitID(): String = adUnitID

    override fun getPos(): Pos = pos

    override fun getADParams(): HashMap<String, String> {
        val globalAdData = GlobalAdValues.instance.globalAdData?.invoke()?: HashMap()
        @Suppress("UNCHECKED_CAST")
        val additionalAdParams = HashMap(globalAdData) as HashMap<String, String>
        // Local parameters overwrite global entries that share a key, and pos is set last, so it
        // always wins.
        additionalAdParams.putAll(adParams)
        additionalAdParams["pos"] = pos.posValue.toString()
        return additionalAdParams
    }
}
