// Stand-in for the analytics SDK's client-mode deep-link session (absent): while DeepLinkActivity tries
// the link's activation, it watches the state and opens the client-mode tutorial once in-app features
// are enabled.
package com.solraren.android.analytics.internal.features.deeplink

import android.content.Context
import com.solraren.android.internal.features.initialize.PreferencesConfigurator
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.statemanager.SdkStateObserver
import com.solraren.core.statemanager.model.SdkState
import com.solraren.core.util.ApplicationInfoBuilder

internal class DeepLinkSession(
    private val clientModeTutorialListener: ClientModeTutorialListener,
    applicationContext: Context,
    val configurator: PreferencesConfigurator,
    val stateManager: SdkStateManager,
) : SdkStateObserver {
    val context: Context = applicationContext
    val buildInfo = BuildInfo(ApplicationInfoBuilder(applicationContext).applicationInfo.isDebuggable)

    class BuildInfo(val isDebug: Boolean)

    interface ClientModeTutorialListener {
        fun openClientModeTutorial()
    }

    override fun onInAppFeaturesStateUpdated(sdkStateManager: SdkStateManager, change: SdkState.Change) {
        if (change.current.hasInAppFeaturesEnabled) clientModeTutorialListener.openClientModeTutorial()
    }
}
