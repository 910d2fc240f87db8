package com.raltelor.android.ads.proclivity

import android.content.Context

/**
 * The proclivity (audience data) request made before a page's first ad. Written from its callers. The audience
 * data vendor is an ad service outside the app: this build asks no vendor, and the request answers with no
 * values, so the page's ads go out with its own targeting.
 */
object ProclivityUtils {

    @JvmStatic
    fun makeProclivityRequest(context: Context, globalMap: Map<String, String>, listener: IProclivityCompleteListener) {
        listener.onProclivityCompleted(emptyList())
    }
}
