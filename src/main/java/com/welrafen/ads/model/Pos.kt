package com.welrafen.ads.model

import com.google.android.gms.ads.AdSize
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

/**
 * An ad position: its pos value, the native custom formats and the banner sizes it accepts.
 */
interface Pos {
    var posValue: Int
    var nativeCustomFormatAdTypes: Array<NativeCustomFormatAdType>
    var adSizes: Array<AdSize>
}
