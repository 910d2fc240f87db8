/*
 * Runs one drug typeahead search at a time and reports the outcome to the listener. searchDrugs
 * builds timestamped headers and query parameters, cancels any earlier call and enqueues the new
 * one. The callback parses the body with Gson, maps each result doc to a Drug, and calls
 * onSearchDrugsSuccess or onSearchDrugError. containerActiveQueries is the state shared by
 * searchDrugs, the callbacks and clearAllSubscriptions.
 */
package com.welrafen.wbmddrugscommons.service

import com.google.gson.Gson
import com.welrafen.wbmddrugscommons.callbacks.ISpiderDrugSearchListener
import com.welrafen.wbmddrugscommons.model.Drug
import com.welrafen.wbmddrugscommons.model.response.SpiderDrugsSearchResponse
import com.welrafen.wbmddrugscommons.model.response.SpiderSearchResultDoc

import java.io.IOException
import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import beltenex.com.environmentswitcher.EnvironmentManager

class SpiderDrugSearchRepository(
    private val serviceApiClient: DrugsSearchApiClient.DrugSearchSpiderClient,
    private val environmentManager: EnvironmentManager,
    val listener: ISpiderDrugSearchListener
) : ISpiderSearchDrugsRepository {
    var searchTerm =""
    /**
     * Sent as the count query parameter of every search; 40 unless changed before searchDrugs
     * runs.
     */
    var pageCount = 40

    /**
     * Holds at most one call: addNewCallToContainer clears it before adding, and each callback
     * removes its own call.
     */
    val containerActiveQueries: MutableList<Call<ResponseBody>> = mutableListOf()

    override fun searchDrugs(searchTerm: String) {
        this.searchTerm = searchTerm

        val headerMap = getHeaderMap()
        val map = createQueryMap(searchTerm)

        val call = serviceApiClient.searchDrugs(headerMap, map)
        // Cancels every earlier search first, so only the newest term can deliver results; the
        // cancelled calls are not reported as errors.
        addNewCallToContainer(call)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // An unreadable or unparsable body reports the error and returns here, so no
                    // success follows it.
                    var docs = try {
                        processResponse(response)
                    } catch (e: IOException) {
                        listener.onSearchDrugError(e)
                        removeCallFromContainer(call)
                        return
                    }
                    listener.onSearchDrugsSuccess(convertToDrugs(docs))
                } else {
                    // Non-2xx responses pass the error body text as the Throwable message, or an
                    // empty message if there is none.
                    listener.onSearchDrugError(Throwable(response.errorBody()?.string() ?: ""))
                }
                // If a newer search already cleared the container, this removal finds nothing.
                removeCallFromContainer(call)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (!call.isCanceled) {
                    listener.onSearchDrugError(t)
                }
                removeCallFromContainer(call)
            }

        })
    }

    override fun clearAllSubscriptions() {
        clearCalls()
    }

    @Throws(IOException::class)
    fun processResponse(response: Response<ResponseBody>): List<SpiderSearchResultDoc>? {
        // A missing body becomes an empty string; Gson returns null for empty input, so the .data
        // access below throws and is rethrown as IOException.
        val json = response.body()?.string()
        return try {
            Gson().fromJson(
                json ?: "", SpiderDrugsSearchResponse::class.java
            ).data.spiderSearchResultDocs.docs
        } catch (e: Exception) {
            // Any parse failure is rethrown as an IOException, so the caller reports an error
            // rather than an empty success.
            throw IOException(e)
        }
    }

    fun createQueryMap(searchTerm: String) : HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        // For example, the term "aspirin" gives q=aspirin, type=AZFDBDRUGS, cache_2=true,
        // count=40.
        map["q"] = searchTerm
        map["type"] = "AZFDBDRUGS"
        map["cache_2"] = true
        map["count"] = pageCount

        return map
    }

    private fun getHeaderMap(): HashMap<String, String> {
        // One timestamp feeds both enc_data and the timestamp header, so they refer to the same
        // millisecond.
        val timestamp = System.currentTimeMillis()
        val enc_data = environmentManager.getClientSecretHashForTimestamp(timestamp)

        val headerMap = HashMap<String, String>()
        headerMap["Accept"] = "application/json"
        // Strips leading and trailing characters at or below space, including control characters.
        headerMap["enc_data"] = enc_data.trim { it <= ' ' }
        headerMap["timestamp"] = String.format("%s", timestamp)
        headerMap["client_id"] = environmentManager.clientId

        return headerMap
    }

    private fun addNewCallToContainer(call: Call<ResponseBody>) {
        // Runs before enqueue, so the new call is never among those cancelled.
        clearCalls()
        containerActiveQueries.add(call)
    }

    private fun clearCalls() {
        containerActiveQueries.forEach {
            it.cancel()
        }

        containerActiveQueries.clear()
    }

    private fun removeCallFromContainer(call: Call<ResponseBody>) {
        containerActiveQueries.remove(call)
    }

    private fun convertToDrugs(docs: List<SpiderSearchResultDoc>?): List<Drug> {
        val result = mutableListOf<Drug>()
        // Null docs give an empty list rather than an error.
        if(docs == null) return result
        docs.forEach {
            // Positional destructuring: components one, three, four, five and six become id, top,
            // monoId, name and url, and the second is skipped, so reordering that class's
            // properties changes this mapping.
            val (id, _, top, monoId, name, url) = it
            val drug = Drug()
            drug.drugName = name
            drug.id = id
            drug.isTop = top
            drug.monoId = monoId
            drug.urlS = url
            result.add(drug)
        }
        return result
    }
}
