package com.raltelor.android.task

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.raltelor.android.util.Util
import com.welrafen.environment.EnvironmentManager
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Fetches one page of the search service's results for [query] in one of its collections
 * (profreference, profnews, profeducation), written from its caller (search.data.SearchRepository):
 * GET {base}{collection}?q=&page=&size= on the "module_service" environment. Reports the answer's
 * JSON (an empty object when the call fails, which parses to no results) or, offline, onNoInternet.
 */
@Suppress("DEPRECATION")
class SearchExternalTask(
    context: Context,
    private val collection: String,
    private val query: String,
    private val size: Int,
    private val page: Int,
    private val listener: SearchExternalCompleteListener
) : AsyncTask<Void, Void, JSONObject?>() {

    interface SearchExternalCompleteListener {
        fun onSearchComplete(result: JSONObject)
        fun onNoInternet()
    }

    private val context = context.applicationContext

    override fun doInBackground(vararg params: Void?): JSONObject? {
        if (!Util.isOnline(context)) return null
        val url = baseUrl() + collection + "?q=" + URLEncoder.encode(query, "UTF-8") + "&page=$page&size=$size"
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = Util.TIMEOUT
            connection.readTimeout = Util.TIMEOUT
            try {
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Search failed: $url", e)
            JSONObject()
        }
    }

    override fun onPostExecute(result: JSONObject?) {
        if (result == null) listener.onNoInternet() else listener.onSearchComplete(result)
    }

    /** Dev and QA environments have hosts of their own; production is the default. */
    private fun baseUrl(): String {
        val host = when (EnvironmentManager().getEnvironmentWithDefault(context, "module_service")) {
            "environment_dev01", "environment_dev02", "environment_devint" -> "search-api.dev.example"
            "environment_staging", "environment_qa00", "environment_qa01", "environment_qa02", "environment_qa" ->
                "search-api.qa.example"
            else -> "search-api.example"
        }
        return "https://$host/search/2/api/"
    }

    private companion object {
        const val TAG = "SearchExternalTask"
    }
}
