/*
 * Sets up drug search for one listener: construction reads the search base URL from
 * EnvironmentManager, builds the client, and passes it with the listener to
 * SpiderDrugSearchRepository.
 */
package com.welrafen.wbmddrugscommons.service

import android.content.Context

import com.welrafen.wbmddrugscommons.callbacks.ISpiderDrugSearchListener

import beltenex.com.environmentswitcher.EnvironmentManager

class SpiderDrugSearchManager(
    private val context: Context,
    private val listener: ISpiderDrugSearchListener
) {

    private val environmentManager = EnvironmentManager.getInstance(context)

    private val apiClient = DrugsSearchApiClient().getRetrofitClient(environmentManager.spiderSearchBaseApi)
    private val searchDrugsRepository: ISpiderSearchDrugsRepository = SpiderDrugSearchRepository(apiClient, environmentManager, listener)

    fun searchDrugs(term: String) {
        searchDrugsRepository.searchDrugs(term)
    }

    /**
     * Cancels any in-flight search; a cancelled call's failure is not passed to the listener.
     */
    fun clearAllSubscriptions() {
        searchDrugsRepository.clearAllSubscriptions()
    }
}
