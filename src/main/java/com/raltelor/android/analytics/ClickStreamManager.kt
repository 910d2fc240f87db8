package com.raltelor.android.analytics

import android.content.Context
import com.ib.clickstream.ClickStream
import com.ib.clickstream.Impression

/** Hands the app's click-stream events (the home feed's card impressions) to the click-stream SDK. Written from its caller. */
object ClickStreamManager {

    /** Sends [impressions] seen on the page [pvid] of asset [assetId]; the other values are not used by the home. */
    @JvmStatic
    fun sendEvent(
        context: Context,
        impressions: Array<Impression>,
        module: String?,
        link: String?,
        contentId: String?,
        pvid: String?,
        assetId: String?
    ) {
        ClickStream.send(impressions, pvid, assetId)
    }
}
