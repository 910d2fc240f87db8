/*
 * Applies a tracking choice to Talsano: enable sets TalsanoHelper's tracking gate and resets
 * Talsano. When the choice is on, it also copies two values from the Omniture user data into
 * Talsano user traits. TalsanoHelper.init reaches it through shared(context).
 */
package com.raltelor.android.talsano

import android.content.Context
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.onetrust.sdkconfigurator.SDKConfigurator
import com.raltelor.android.util.SingletonHolder

class TalsanoConfig private constructor(val context: Context): SDKConfigurator {

    companion object : SingletonHolder<TalsanoConfig, Context>(::TalsanoConfig)

    override fun enable(isEnabled: Boolean) {
        TalsanoHelper.setTrackingEnable(isEnabled)
        TalsanoHelper.reset()

        if (isEnabled) {
            val omnitureHelper = RaltelorOmnitureHelper()
            val userInfo = omnitureHelper.getUserData(context)

            // Missing keys are skipped, and the trait calls run only because the gate was set just
            // above.
            userInfo["wapp.regid"]?.let { regId ->
               TalsanoHelper.setUserId(regId)
            }

            userInfo["wapp.dprofsnid"]?.let { professionId ->
                TalsanoHelper.setProfessionId(professionId)
            }
        }
    }
}
