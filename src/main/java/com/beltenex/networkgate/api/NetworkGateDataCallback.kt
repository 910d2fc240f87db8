package com.beltenex.networkgate.api

import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * onError receives only NetworkGateError subtypes, so callers can match the sealed cases.
 */
interface NetworkGateDataCallback {
    /**
     * Called when NetworkGate data is successfully fetched
     */
    fun onSuccess(data: NetworkGateData)

    /**
     * Called when an error occurs during NetworkGate data fetching
     */
    fun onError(error: NetworkGateError)
}
