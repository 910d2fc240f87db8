/*
 * Configures the ad SDK for the application. initAdSDK first registers the app's ad settings, then
 * sets callbacks, ad data and bidding providers on the shared GlobalAdValues instance, and finally
 * gives the calculator activity its ad params factory. The global ad data is set as a function, so
 * its values are read again each time the SDK calls it rather than captured once.
 */
package com.raltelor.android.ads

import android.app.Application
import com.raltelor.android.activity.calc.ads.CalcAdParams
import com.raltelor.android.activity.calc.ads.CalcAdParamsFactory
import com.raltelor.android.ads.component.AdAppEvents
import com.raltelor.android.ads.component.AdNativeAdEventListener
import com.raltelor.android.analytics.remoteconfig.AdConfigManager
import com.raltelor.android.analytics.remoteconfig.AdRemoteConfigModel
import com.raltelor.android.networkGate.NetworkGateAdBiddingProvider
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.bidders.medscapeexchange.RaltelorExchangeBidder
import com.welrafen.ads.bidders.medscapeexchange.RaltelorExchangeSettings
import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.manager.AdSettings
import com.welrafen.qxcalculator.activities.common.QxMDActivity

object AdInitializationHelper {

    private val adConfigManager: AdRemoteConfigModel = AdConfigManager.getADConfig()

    fun initAdSDK(application: Application) {
        AdSettings.configure(application,
            enableDebugMode = false,
            adAppType = AdSupportedApp.Raltelor,
            adAppSupport = RaltelorAdSupport()
        )

        setupDependencies()
        QxMDActivity.adParamsFactory = CalcAdParamsFactory()
    }

    private fun setupDependencies() {
        // Each call builds a new CalcAdParams and copies its map into a fresh HashMap, so the
        // caller gets an empty map instead of null when no params exist.
        GlobalAdValues.instance.globalAdData = fun(): HashMap<String, String?> {
            val calcAdParams = CalcAdParams()
            return HashMap(calcAdParams.adParams ?: hashMapOf())
        }
        GlobalAdValues.instance.globalAppEventListener = AdAppEvents()
        GlobalAdValues.instance.globalNativeAdEventListener = AdNativeAdEventListener()

        // Add bidding providers
        GlobalAdValues.instance.biddingProviders = getBiddingProvidersFromRemoteConfig()
    }

    /**
     * The exchange bidder is added only when the remote config flag is on, and the network gate
     * provider is always appended last, so the array holds one or two providers.
     */
    private fun getBiddingProvidersFromRemoteConfig(): Array<AdBiddingProvider> {
        val biddingProviders = mutableListOf<AdBiddingProvider>()
        if (adConfigManager.raltelorExchangeEnabled) {
            biddingProviders.add(RaltelorExchangeBidder(RaltelorExchangeSettings().prod))
        }
        // Network gate is added last in the list
        biddingProviders.apply { add(NetworkGateAdBiddingProvider()) }
        return biddingProviders.toTypedArray()
    }
}
