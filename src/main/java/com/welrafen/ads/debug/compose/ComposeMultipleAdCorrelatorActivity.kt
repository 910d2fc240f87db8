package com.welrafen.ads.debug.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.correlator.CorrelatorSession
import com.welrafen.ads.debug.CorrelatorSettings
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.ads.model.PosBuilder

class ComposeMultipleAdCorrelatorActivity : ComponentActivity() {

    private var adParams: IAdParams? = null

    /**
     * buildAdParams maps these exact indices (2 and 20) to fixed positions, so the two must be
     * changed together.
     */
    private val adIndices = setOf(2, 20)
    private val totalItems = 30

    private val adViewModel = AdViewModel()

    private var correlatorSession = CorrelatorSession()

    private lateinit var adDebugStore: AdDebugStore

    private var isCorrelatorEnabled by mutableStateOf(true)

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adDebugStore = AdDebugStore(this)
        adParams = adDebugStore.savedParams
        // Read here so the first composition already has the setting. onResume reads it again in
        // case it changed while the screen was stopped.
        isCorrelatorEnabled = CorrelatorSettings.isSameCorrelatorEnabled()

        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background
            ) {

                // The session is passed as a lambda because onResume replaces correlatorSession,
                // and the screen must read the current one.
                MultiAdCorrelatorScreen(
                    adViewModel = adViewModel,
                    adIndices = adIndices,
                    totalItems = totalItems,
                    provideAdParams = ::buildAdParams,
                    closeActivity = { finish() },
                    correlatorSession = { correlatorSession },
                    isCorrelatorEnabled = isCorrelatorEnabled)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        isCorrelatorEnabled = CorrelatorSettings.isSameCorrelatorEnabled()
        // Each resume starts a new session. The view model gets null when the shared correlator
        // setting is off.
        correlatorSession = CorrelatorSession()
        adViewModel.setCorrelatorSession(
            if (isCorrelatorEnabled) correlatorSession else null)

        // adIndices is a set, so sorted() fixes the preload order to 2, then 20.
        adViewModel.reloadAds()
        // Pre-load the ads
        adViewModel.preloadAds(
            this,
            ::buildAdParams,
            adIndices.sorted())
    }

    override fun onStop() {
        super.onStop()
        // Detaches the session while stopped, and onResume attaches a new one.
        adViewModel.setCorrelatorSession(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        ComposePiPManager.reset()
    }

    // Ad Data

    private fun buildAdParams(index: Int): IAdParams {
        // Indices other than 2 and 20 use the saved params' pos, which may be null.
        val pos = when (index) {
            2 -> PosBuilder.inline()
            20 -> PosBuilder.homeFeed()
            else -> adParams?.pos
        }

        // With no pos, posValue falls back to 0 and adSizes and nativeCustomFormatAdTypes are
        // null.
        return AdDebugAdParams(
            adUnit = adDebugStore.adUnit.toString(),
            posValue = pos?.posValue ?: 0,
            adSizes = pos?.adSizes,
            nativeCustomFormatAdTypes = pos?.nativeCustomFormatAdTypes,
            ADParams = adParams?.adParams)
    }
}
