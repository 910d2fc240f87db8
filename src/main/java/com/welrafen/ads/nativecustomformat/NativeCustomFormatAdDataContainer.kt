/*
 * Bundles a loaded custom format ad with the view built for it. Flutter-rendered ads can also
 * carry a flow of their height.
 */
package com.welrafen.ads.nativecustomformat

import android.view.View
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import kotlinx.coroutines.flow.StateFlow

data class NativeCustomFormatAdDataContainer(
    val nativeCustomFormatAd: NativeCustomFormatAd,
    val buildView: View,
    val isFlutterAd: Boolean = false,
    val adFlutterHeightFlow: StateFlow<Int>? = null
)
