package com.raltelor.android.ads.component

import com.welrafen.ads.manager.INativeAdEventListener

/**
 * The app's listener for taps on native ads: the library's handling (open the exit URL, send the
 * analytics action, open the app source marker link) as it is.
 */
class AdNativeAdEventListener : INativeAdEventListener
