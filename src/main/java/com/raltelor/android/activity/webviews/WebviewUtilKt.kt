/*
 * Sends an analytics action call built from intent extras when a launch link extra is present. The
 * module defaults to "webview-launch", and the asset and query extras go into the data map only
 * when set.
 */
package com.raltelor.android.activity.webviews

import android.content.Intent
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper

internal fun triggerOmnitureActionCall(intent: Intent) {
    val mmlink = intent.getStringExtra("wapp.mlink")
    // Without a non-empty link, nothing is sent.
    if( !mmlink.isNullOrEmpty()) {
        var mmmodule = intent.getStringExtra("wapp.mmodule")
        if (mmmodule.isNullOrEmpty()) mmmodule = "webview-launch"
        val omnitureData = HashMap<String, String>()
        val asset = intent.getStringExtra("wapp.asset")
        if (asset != null) omnitureData["wapp.asset"] = asset
        val query = intent.getStringExtra("wapp.query")
        if (query != null) omnitureData["wapp.query"] = query
        val helper = RaltelorOmnitureHelper()
        helper.sendActionCall(
            mmmodule ?: "",
            intent.getStringExtra("wapp.mlink").orEmpty(),
            intent.getStringExtra("wapp.chn"),
            omnitureData
        )
    }
}
