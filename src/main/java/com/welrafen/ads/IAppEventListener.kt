/*
 * Callback for a named app event, with optional info, context and ad listener.
 */
package com.welrafen.ads

import android.content.Context
import com.welrafen.ads.manager.IAdListener

interface IAppEventListener {
    fun onAppEvent(context: Context?, name: String, info: String?, adLoadListener: IAdListener?)
}
