/*
 * Mutable Pos holder whose three properties PosBuilder sets and addFormularyIfNeededForTheApp may
 * reassign.
 */
package com.welrafen.ads.model

import com.google.android.gms.ads.AdSize
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

class PosData(
    override var posValue: Int,
    override var nativeCustomFormatAdTypes: Array<NativeCustomFormatAdType>,
    override var adSizes: Array<AdSize>
): Pos
