/*
 * Pulls a registration address out of deep links that carry a live-events value. extractDeepLink
 * reads the Uri's query, passes it to extractEventRegistrationUrlFromQuery, and hands the result
 * to a callback; the other helpers slice strings by prefix and by "=".
 */
package com.beltenex.raltelor.live.explorelivevents.util

import android.net.Uri
import android.util.Log

object DeepLinksHandler {
    private const val TAG = "DeepLinksHandler"
    /**
     * A null Uri means the callback is never invoked; a null query throws inside the try, which is
     * logged and reported to the callback as null.
     */
    fun extractDeepLink(deepLinkUri: Uri?, callback: (String?) -> Unit) {
        deepLinkUri?.run {
            val url = try {
                extractEventRegistrationUrlFromQuery(this.query)
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
                null
            }
            callback(url)
        }
    }

    fun extractEventRegistrationUrlFromQuery(query: String?): String {
        query ?: throw NullPointerException("Cannot extract arguments from a null string!")
        return if (query.startsWith("url")) {
            if (extractParamFromQuery("url", query).startsWith("live-events://"))
                query.split("live-events://")[1].substringAfter("=")
            else
                ""
        } else {
            ""
        }
    }

    fun extractRegistrationUrlFromUrl(url: String?): String {
        url ?: throw NullPointerException("Cannot extract arguments from a null string!")
        return if (url.startsWith("live-events://"))
            url.split("live-events://")[1].substringAfter("=")
        else
            ""
    }

    /**
     * If "param=" is absent, substringAfter returns the whole query unchanged.
     */
    fun extractParamFromQuery(param: String, query: String): String {
        return query.substringAfter("$param=")
    }
}
