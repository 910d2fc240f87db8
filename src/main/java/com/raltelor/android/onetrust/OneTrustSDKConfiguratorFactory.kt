/*
 * Maps each SDK group to the configurator that turns its SDKs on or off. OneTrustHelper builds one
 * instance and calls enable on whatever sdkConfiguratorForSDK returns.
 */
package com.raltelor.android.onetrust

import com.raltelor.android.onetrust.sdkconfigurator.FunctionalSDKsConfigHelper
import com.raltelor.android.onetrust.sdkconfigurator.PerformanceSDKsConfigHelper
import com.raltelor.android.onetrust.sdkconfigurator.PersonalisedADsConfigHelper
import com.raltelor.android.onetrust.sdkconfigurator.SDKConfigurator
import com.raltelor.android.onetrust.sdkconfigurator.TargetingSDKsConfigHelper

class OneTrustSDKConfiguratorFactory {

    /**
     * Filled only in init and never changed afterwards.
     */
    private val categoryConfiguratorMap = hashMapOf<OneTrustCategorySDK, SDKConfigurator>()

    init {
        OneTrustCategorySDK.values().forEach {
            // Groups not listed here get no entry, so the lookup returns null for them and
            // OneTrustHelper skips them.
            val sdkConfigurator: SDKConfigurator? = when (it) {
                OneTrustCategorySDK.PERFORMANCE_SDKs -> {
                    PerformanceSDKsConfigHelper()
                }
                OneTrustCategorySDK.TARGETING_SDKs -> {
                    TargetingSDKsConfigHelper()
                }
                OneTrustCategorySDK.FUNCTIONAL_SDKs -> {
                    FunctionalSDKsConfigHelper()
                }
                OneTrustCategorySDK.PERSONALISED_ADS_SDKs -> {
                    PersonalisedADsConfigHelper()
                }
                else -> null
            }
            sdkConfigurator?.let { configurator ->
                categoryConfiguratorMap[it] = configurator
            }
        }
    }

    /**
     * Returns null for groups without a configurator.
     */
    fun sdkConfiguratorForSDK(sdk: OneTrustCategorySDK): SDKConfigurator? = categoryConfiguratorMap[sdk]
}
