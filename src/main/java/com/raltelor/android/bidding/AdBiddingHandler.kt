/*
 * Supplies the ad bidding layer with its bidders and the user's ad profile value from the session.
 * The bidder list is rebuilt on each call from the ad config read once when the handler is built.
 * The exchange bidder comes first, and only when the config enables it, and the network gate
 * provider is always last. The exchange settings use the production or debug variant, depending on
 * the environment stored for module_ad.
 */
package com.raltelor.android.bidding

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.analytics.remoteconfig.AdConfigManager
import com.raltelor.android.analytics.remoteconfig.AdRemoteConfigModel
import com.raltelor.android.networkGate.NetworkGateAdBiddingProvider
import com.welrafen.ads.bidders.medscapeexchange.RaltelorExchangeBidder
import com.welrafen.ads.bidders.medscapeexchange.RaltelorExchangeSettings
import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.debug.sample.bidding.AdBiddingSupport
import com.welrafen.environment.EnvironmentManager
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

class AdBiddingHandler : AdBiddingSupport {

    private val adConfigManager: AdRemoteConfigModel = AdConfigManager.getADConfig()

    override fun getListOfBiddingProviders(): List<AdBiddingProvider> {
        return getBiddingProvidersFromRemoteConfig() as List<AdBiddingProvider>
    }

    override fun getProfileSegVar(): String? {
        return SessionManager.get(SessionKey.AD_PROFILE_DATA)
    }

    private fun getBiddingProvidersFromRemoteConfig(): ArrayList<AdBiddingProvider> {
        val biddingProviders: ArrayList<AdBiddingProvider> = arrayListOf()
        // With the flag off the list holds only the network gate provider; with it on, it holds
        // two entries.
        if (adConfigManager.raltelorExchangeEnabled) {
            biddingProviders.add(RaltelorExchangeBidder(raltelorExchangeSettings()))
        }
        biddingProviders.add(NetworkGateAdBiddingProvider())
        return biddingProviders
    }

    private fun raltelorExchangeSettings(): RaltelorExchangeSettings {
        if (isProductionAdEnvironment()) {
            return RaltelorExchangeSettings().prod
        }
        return RaltelorExchangeSettings().debug
    }

    /**
     * Any value other than environment_production, including the default, selects the debug
     * settings.
     */
    private fun isProductionAdEnvironment(): Boolean {

        return EnvironmentManager().getEnvironmentWithDefault(
            RaltelorApplication.get().applicationContext, "module_ad"
        ) == "environment_production"
    }

}
