/*
 * Passes the personalised-ads choice to AdsUtil with the application context; nothing else is
 * switched.
 */
package com.raltelor.android.onetrust.sdkconfigurator

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.ads.AdsUtil

class PersonalisedADsConfigHelper : SDKConfigurator {
    override fun enable(isEnabled: Boolean) {
        AdsUtil.setPersonalizedADsStatus(RaltelorApplication.get(), isEnabled)
    }
}
