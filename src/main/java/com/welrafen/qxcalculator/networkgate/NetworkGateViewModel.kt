/*
 * Forwards NetworkGate cache reads and clearing to one NetworkGateSdk. Interactor registration
 * goes straight to NetworkGateCampaignRegistry and never involves that sdk. The companion factory
 * builds the model around a given sdk, or the shared one by default.
 */
package com.welrafen.qxcalculator.networkgate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.beltenex.networkgate.api.NetworkGateCampaignRegistry
import com.beltenex.networkgate.api.NetworkGateInteractor
import com.beltenex.networkgate.api.NetworkGateSdk
import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * ViewModel forwarding NetworkGate cache and interactor calls to an underlying
 * [NetworkGateSdk] instance.
 */
class NetworkGateViewModel(private val sdk: NetworkGateSdk) : ViewModel() {

    companion object {
        /**
         * `ViewModelProvider.Factory` creating a [NetworkGateViewModel].
         * Defaults to the [NetworkGateSdk.shared] instance.
         */
        @JvmStatic
        @JvmOverloads
        fun factory(sdk: NetworkGateSdk = NetworkGateSdk.shared): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // create ignores modelClass and always returns a NetworkGateViewModel, so
                // requesting any other class fails with a ClassCastException where the result is
                // used.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = NetworkGateViewModel(sdk) as T
            }
    }

    fun getCachedData(contentId: String): NetworkGateData? = sdk.getCachedData(contentId)

    fun clearCache() = sdk.clearCache()

    /**
     * Nothing here undoes registration when the model is cleared, so each register needs a
     * matching unregisterInteractor call.
     */
    fun registerInteractor(interactor: NetworkGateInteractor) {
        NetworkGateCampaignRegistry.register(interactor)
    }

    fun unregisterInteractor(interactor: NetworkGateInteractor) {
        NetworkGateCampaignRegistry.unregister(interactor)
    }
}
