// Stand-in for the analytics SDK's state observer contract (absent): the callbacks SdkStateManager makes.
package com.solraren.core.statemanager

import com.solraren.core.statemanager.model.SdkState

interface SdkStateObserver {
    fun onTrackingStopped(sdkStateManager: SdkStateManager, services: List<SdkState.Service>, change: SdkState.Change) = Unit
    fun onConsentRevoked(sdkStateManager: SdkStateManager, change: SdkState.Change) = Unit
    fun onInAppFeaturesStateUpdated(sdkStateManager: SdkStateManager, change: SdkState.Change) = Unit
    fun onConfigChanged(sdkStateManager: SdkStateManager, change: SdkState.Change) = Unit
    fun onProcessingStopped(sdkStateManager: SdkStateManager, services: List<SdkState.Service>, change: SdkState.Change) = Unit
    fun onProcessingStarted(sdkStateManager: SdkStateManager, services: List<SdkState.Service>, change: SdkState.Change) = Unit
    fun onTrackingStarted(sdkStateManager: SdkStateManager, services: List<SdkState.Service>, change: SdkState.Change) = Unit
    fun onUserCreated(sdkStateManager: SdkStateManager, change: SdkState.Change) = Unit
    fun onIdentitySet(sdkStateManager: SdkStateManager, change: SdkState.Change) = Unit
    fun onSessionStarted(sdkStateManager: SdkStateManager, change: SdkState.Change) = Unit
    fun onScreenViewRecorded(sdkStateManager: SdkStateManager, change: SdkState.Change) = Unit
}
