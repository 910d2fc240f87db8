/*
 * Forwards the functional-consent choice to OneTrustEventsHandler; no SDK is switched here
 * directly.
 */
package com.raltelor.android.onetrust.sdkconfigurator

import com.raltelor.android.onetrust.OneTrustEventsHandler

class FunctionalSDKsConfigHelper : SDKConfigurator {
    override fun enable(isEnabled: Boolean) {
        OneTrustEventsHandler.setFunctionalEnabled(isEnabled)
    }
}
