/*
 * Reports a page-load view to a metrics endpoint as a GET request. send builds a query URL from a
 * PageLoadMetric plus the device model, OS release, app version, user GUID, a timestamp and the ad
 * ids in adAppEventAdInfo. It then fetches that URL off the calling path and logs the response
 * body. One shared instance is reached through the companion, and its settings and context are
 * injected by Koin.
 */
package com.welrafen.ads.metric

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log

import com.welrafen.ads.appevent.AdAppEventAdInfo
import com.welrafen.ads.extensions.appVersion
import com.welrafen.ads.extensions.setCookiesInConnection
import com.welrafen.ads.extensions.userGUID
import com.welrafen.ads.globals.runInBackground
import com.welrafen.ads.manager.AdSettings

import java.net.HttpURLConnection
import java.net.URL

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MetricManager private constructor() : KoinComponent {

    companion object {
        /**
         * Created on first access; the private constructor makes this the only way to get one.
         */
        val instance: MetricManager by lazy {
            MetricManager()
        }
    }

    private val adSettings: AdSettings by inject()
    private val context: Context by inject()

    private val appVersion by lazy {
        context.appVersion()
    }
    /**
     * Set from outside and read each time a URL is built, so it must be assigned before send for
     * the ids to be included.
     */
    var adAppEventAdInfo: AdAppEventAdInfo? = null

    fun send(metric: PageLoadMetric)
    {
        val url = buildMetricsUrl(metric)
        // The URL is built on the calling thread, so DTS records when send was called, not when
        // the request goes out.
        runInBackground({ loadURL(url) }, true, {
            Log.d(this@MetricManager::class.simpleName, "Sent with result: $it")
        })
    }

    private fun loadURL(urlStr: String): String
    {
        val url = URL(urlStr)
        val connection = url.openConnection() as HttpURLConnection
        // Cookies are added before connect, because request headers cannot be set after the
        // connection opens.
        adSettings.setCookiesInConnection(connection)
        try {
            connection.connect()
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs even when connect or reading throws, and the exception still propagates out of
            // loadURL.
            connection.disconnect()
        }
    }

    // Both ids are required; the result is "eaid,ecid"
    private fun getData(): String?
    {
        return adAppEventAdInfo?.eaid?.let { eaid ->
            adAppEventAdInfo?.ecid?.let { ecid -> "$eaid,$ecid" }
        }
    }

    private fun buildMetricsUrl(metric: PageLoadMetric) : String
    {
        val builder = Uri.parse(BI_URL).buildUpon()
        builder.appendQueryParameter("APPTYPE", "android")
        builder.appendQueryParameter("PAG", "alert")
        builder.appendQueryParameter("ACT", "view")
        builder.appendQueryParameter("DATA", getData())
        builder.appendQueryParameter("DTS", (System.currentTimeMillis()).toString())
        builder.appendQueryParameter("MDL", Build.MODEL)
        builder.appendQueryParameter("GUID", adSettings.userGUID())
        builder.appendQueryParameter("VER", appVersion)
        builder.appendQueryParameter("OS", Build.VERSION.RELEASE)
        builder.appendQueryParameter("ELPST", metric.elapsedTime().toString())
        builder.appendQueryParameter("SECTION", "fullscreenad")
        return builder.build().toString()
    }

    val BI_URL = "https://metrics.example/pi/global/mobileapp-1x1.gif"
}
