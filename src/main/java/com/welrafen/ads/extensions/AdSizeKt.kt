package com.welrafen.ads.extensions

import com.google.android.gms.ads.AdSize

/** The size as the ad-debug fields write it, e.g. "320x50". */
fun AdSize.toSizeString(): String = "${width}x${height}"
