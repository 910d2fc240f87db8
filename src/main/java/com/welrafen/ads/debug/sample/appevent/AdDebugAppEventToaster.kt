/*
 * Logs each app event's name and info under the "App Event" tag, then shows the same text as a
 * toast.
 */
package com.welrafen.ads.debug.sample.appevent

import android.content.Context
import android.util.Log

import com.welrafen.ads.IAppEventListener
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.manager.IAdListener

class AdDebugAppEventToaster: IAppEventListener {
    override fun onAppEvent(
        context: Context?,
        name: String,
        info: String?,
        adLoadListener: IAdListener?
    ) {
        Log.d("App Event", "name:$name=info:$info")
        // A null context skips only the toast; the log line above still runs.
        context?.showToastMessage("App Event name:$name=info:$info")
    }
}
