package com.welrafen.ads.bidding

import com.google.android.gms.ads.AdSize

/** What a bid adds to a request: targeting parameters, the won size and the price. */
data class AdBiddingRequestModifierData(
    val parameters: HashMap<String, String>?,
    val adSize: AdSize?,
    val price: Double
)
