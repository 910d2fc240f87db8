/*
 * Supplies the ad request settings for drug screens: a fixed ad unit path, the slot position given
 * at construction, and key-values read from the shared GlobalAdValues provider.
 */
package com.raltelor.android.drugs.adapters

import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.Pos

class DrugAdParams(private val pos: Pos) : IAdParams {

    override fun getADParams(): HashMap<String, String> {
        val globalAdData = GlobalAdValues.instance.globalAdData
        if (globalAdData != null) {
            // globalAdData is an optional function, and both it and its result may be null; either
            // case returns an empty map instead of failing.
            val globalAdParams = globalAdData()
            if (globalAdParams != null) {
                @Suppress("UNCHECKED_CAST")
                return globalAdParams as HashMap<String, String>
            }
        }
        return  hashMapOf()
    }

    override fun getAdUnitID(): String {
        return "/4312434/profpromomobileapp"
    }

    override fun getPos(): Pos {
        return pos
    }

}
