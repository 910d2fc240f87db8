package com.raltelor.android.BI

import android.content.Context
import com.welrafen.wbmdcommons.logging.Trace

/**
 * The older screens' business-intelligence (page view) logger. Written from its callers: the news
 * list makes one and logs nothing through it; the list base logs a page view on a return from the
 * background. The BI service is not in the first commit: this build sends nothing and only logs it.
 */
class BIManager {

    fun startBI(context: Context, action: String, page: String, data: Map<String, String>?) {
        Trace.d(TAG, "BI $action $page ${data.orEmpty()}")
    }

    companion object {
        private const val TAG = "BIManager"
    }
}
