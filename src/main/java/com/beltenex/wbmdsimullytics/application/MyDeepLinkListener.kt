/*
 * Logs each Airship deep link and returns false, so the link is reported as not handled here.
 */
package com.beltenex.wbmdsimullytics.application

import android.util.Log

import com.urbanairship.actions.DeepLinkListener

class MyDeepLinkListener : DeepLinkListener {
    override fun onDeepLink(deepLink: String): Boolean {
        Log.d("UrbanAirship", "onDeepLink: $deepLink")
        return false
    }
}
