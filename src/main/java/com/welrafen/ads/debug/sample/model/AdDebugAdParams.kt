/*
 * Holds one fixed set of ad values and returns them through the IAdParams getters, which lets the
 * debug store stand in for the app's own params. getPos builds a new Pos on every call from the
 * position number, and it replaces a null size or template array with an empty one.
 */
package com.welrafen.ads.debug.sample.model

import com.google.android.gms.ads.AdSize
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

/**
 * A pure in-memory [IAdParams] built from ad-debug override values. Does not read or persist anything itself.
 */
class AdDebugAdParams(
    private val adUnit: String,
    private val posValue: Int,
    private val adSizes: Array<AdSize>? = null,
    private val nativeTemplates: Array<NativeCustomFormatAdType>? = null,
    private val additionalAdData: HashMap<String, String>? = null,
) : IAdParams {
    override fun isValid(): Boolean {
        return super.isValid()
    }

    override fun getAdUnitID(): String = adUnit

    override fun getPos(): Pos {
        return PosBuilder.custom(
            posValue,
            (nativeTemplates ?: emptyArray()),
            (adSizes ?: emptyArray())
        )
    }

    override fun getADParams(): HashMap<String, String>? = additionalAdData
}
