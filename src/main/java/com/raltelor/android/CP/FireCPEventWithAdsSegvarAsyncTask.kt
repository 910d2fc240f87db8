package com.raltelor.android.CP

import android.content.Context
import android.os.AsyncTask
import com.welrafen.wbmdcommons.logging.Trace

/**
 * The content ping of a page view ([channel]/[action] of content [contentId] at [url], with the page's ad
 * segment values given to execute), which the ad platform counts. Written from its callers. The ad platform's
 * ping service is outside the app and not in the first commit: this build sends no ping and only logs it.
 */
@Suppress("DEPRECATION")
class FireCPEventWithAdsSegvarAsyncTask(
    context: Context,
    private val channel: String,
    private val action: String,
    private val contentId: String,
    private val url: String,
    private val extra: String?
) : AsyncTask<HashMap<String, String>, Void, Void?>() {

    override fun doInBackground(vararg params: HashMap<String, String>): Void? {
        Trace.d(TAG, "CP $channel/$action $contentId $url ${params.firstOrNull().orEmpty()}")
        return null
    }

    companion object {
        private const val TAG = "FireCPEvent"
    }
}
