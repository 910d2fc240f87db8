/*
 * Collects tracking values from a custom-format native ad and sends them two ways. Values that
 * pass the URL check are each fetched in the background and their response text is discarded. All
 * other non-empty values are joined one per line into a single HTML page, which is handed on the
 * main thread to the shared web view helper for rendering. handleTrackingUrls is the entry point,
 * and the two private methods serve it.
 */
package com.welrafen.ads.analytics

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.isValidUrl
import com.welrafen.ads.globals.runInBackground
import com.welrafen.ads.globals.runInMain
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalyticsTrackingHandler {

    fun handleTrackingUrls(nativeCustomFormatAd: NativeCustomFormatAd) {
        val trackingString = StringBuilder()

        // Find all assets starting with OptionalTracking and process them
        val optionalUrls = nativeCustomFormatAd
            .availableAssetNames
            ?.filter { it.startsWith("OptionalTracking") }
            ?.map { nativeCustomFormatAd.getText(it).toString() }
            ?.filter { it.isNotEmpty() }

        optionalUrls?.forEach {
            if (it.isValidUrl()) {
                fetchUrlInBackground(it)
            } else {
                // Non-URL values build up in this one string. For example, the values a and b
                // become "a\nb\n", and together they form one page rather than two.
                trackingString.append(it)
                trackingString.append("\n")
            }
        }

        // Render any values that are not valid URLs as tags in the Web View on the main thread
        if (trackingString.isNotEmpty()) {
            runInMain {
                AnalyticsWebViewHelper.instance.queueHTMLContent(buildHtmlString(trackingString.toString()))
            }
        }
    }

    private fun fetchUrlInBackground(url: String) {
        runInBackground({
            withContext(Dispatchers.IO) {
                val urlObject = URL(url)
                val connection = urlObject.openConnection()
                try {
                    val inputStream = connection.getInputStream()
                    // getInputStream makes the request. The body is read to the end and dropped,
                    // and the finally block disconnects an HTTP connection even if reading throws.
                    inputStream.use { it.bufferedReader().readText() }
                } finally {
                    (connection as? HttpURLConnection)?.disconnect()
                }
            }
        })
    }


    /**
     * The tracking text is placed into the body unescaped, so values that are HTML tags render as
     * markup.
     */
    private fun buildHtmlString(trackingString: String) = """
        <!doctype html>
        <html>
            <head>
              <meta charset="UTF-8">
              <meta name="viewport" content="width=device-width, initial-scale=1.0">
            </head>
            <body>
                $trackingString
            </body>
        </html>    
    """.trimIndent()
}
