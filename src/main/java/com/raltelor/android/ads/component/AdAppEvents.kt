package com.raltelor.android.ads.component

import android.content.Context
import android.util.Log
import com.welrafen.ads.IAppEventListener
import com.welrafen.ads.manager.IAdListener

/**
 * The app's listener for the ad creatives' app events. The ad library itself acts on the events it
 * knows (ad info, full-screen ad); the app only logs them.
 */
class AdAppEvents : IAppEventListener {
    override fun onAppEvent(context: Context?, name: String, info: String?, adLoadListener: IAdListener?) {
        Log.d("AdAppEvents", "name:$name=info:$info")
    }
}
