package com.raltelor.android.util

import android.content.Context
import com.raltelor.android.activity.login.LoginActivity
import com.raltelor.android.http.HttpRequestObject
import com.raltelor.android.http.HttpResponseObject
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL

/** Sends the old login tasks' requests. Written from its callers. */
object HttpUtils {

    /**
     * Sends [request] and answers its status, body (the error body for a failure status) and the
     * cookies it set; with [sendCookies] the stored session cookies go along.
     */
    @JvmStatic
    fun sendHttpRequest(request: HttpRequestObject, context: Context, sendCookies: Boolean): HttpResponseObject {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.requestMethod
            request.contentType?.let { connection.setRequestProperty("Content-Type", it) }
            if (sendCookies) connection.setRequestProperty("Cookie", LoginActivity.getCookieString(context))
            request.requestBody?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val data = stream?.bufferedReader()?.use { it.readText() } ?: ""
            val cookies = HashMap<String, String>()
            connection.headerFields.filterKeys { it.equals("Set-Cookie", true) }.values.flatten().forEach { header ->
                HttpCookie.parse(header).forEach { cookies[it.name] = it.value }
            }
            return HttpResponseObject(code, data, cookies)
        } finally {
            connection.disconnect()
        }
    }
}
