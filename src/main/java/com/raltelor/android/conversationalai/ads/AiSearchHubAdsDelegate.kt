/*
 * Wires an ad slot into the AI hub screen by putting a provider object into the shared
 * AIHubAdsContentRegistry slot. That provider's Render draws the ad inside the search theme. The
 * delegate owns one AdViewModel and one parameter set, so every render of its provider shares the
 * same ad state, and reloadAds acts on what is shown. Registration happens at construction and
 * again on each metrics callback, but only when the context is an Activity. destroy clears the
 * slot only if this delegate still holds it, so a provider set later by another delegate stays in
 * place.
 */
package com.raltelor.android.conversationalai.ads

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import com.raltelor.android.ads.AdsUtil
import com.raltelor.android.conversationalai.ConversationalAIAnalyticsHelper
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.model.PosBuilder
import com.welrafen.conversationalai.data.AiSearchAdsMetrics
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import com.welrafen.conversationalai.ui.components.AIHubAdsContentProvider
import com.welrafen.conversationalai.ui.components.AIHubAdsContentRegistry
import com.welrafen.conversationalai.ui.components.AdsCallback
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.model.AdStatus
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Delegate that handles ad integration for the AI Hub screen.
 *
 * This class encapsulates all ad-related logic including:
 * - Creating and managing the AdViewModel
 * - Configuring ad parameters for the AI screen slot
 * - Registering the AIHubAdsContentProvider with the AIHubAdsContentRegistry
 * - Reloading ads on request
 */
internal class AiSearchHubAdsDelegate(
    private val context: Context
) : ConversationalAIHubAdsDelegate {

    /**
     * One view model per delegate: reloadAds and every Render use this same instance, so a reload
     * reaches the ad currently on screen.
     */
    private val adViewModel = AdViewModel()

    /**
     * The pvid and ppid are given as lambdas, so they can be read later rather than captured once
     * here; a blank pvid becomes null instead of an empty string.
     */
    internal val adParams: IAdParams = AiSearchAdParams(
        pos = PosBuilder.aiScreen(),
        pvidProvider = {
            ConversationalAIAnalyticsHelper.aiSearchPvid
                .takeIf { it.isNotBlank() }
        },
        ppidProvider = { getPpidForAdRequest() }
    )

    /**
     * An anonymous object with no equals override, so the registry comparisons below are identity
     * checks and only this exact instance counts as registered.
     */
    private val provider: AIHubAdsContentProvider = object : AIHubAdsContentProvider {
        @Composable
        override fun Render(metrics: AiSearchAdsMetrics, onAdsCallback: (AdsCallback) -> Unit) {
            WBMDAISearchTheme {
                AiSearchHubAdsContent(
                    params = adParams,
                    model = adViewModel,
                    onAdsCallback = onAdsCallback
                )
            }
        }
    }

    private fun getPpidForAdRequest(): String? {
        return AdsUtil.resolvePpid(context)
    }

    /**
     * Runs after the property initializers above it, so provider and adParams are already set when
     * the provider is registered.
     */
    init {
        registerAdProvider()
    }

    /**
     * Unregisters the ad provider if it is still the registered one.
     */
    fun destroy() {
        // This guard keeps a provider registered later by another delegate from being cleared.
        if (AIHubAdsContentRegistry.provider == provider) {
            AIHubAdsContentRegistry.provider = null
        }
    }

    /**
     * Called when new ads metrics are received.
     * Re-registers the ad provider to ensure it's active.
     */
    override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics) {
        // The metrics value is unused; the call only restores this provider if something else
        // replaced or cleared the slot.
        registerAdProvider()
    }

    /**
     * Triggers a reload of ads.
     */
    fun reloadAds() {
        adViewModel.reloadAds()
    }

    /**
     * Registers this delegate's ad provider with the AIHubAdsContentRegistry.
     */
    fun registerAdProvider() {
        // A non-Activity context never registers; the inequality check skips rewriting the slot
        // when this provider already holds it.
        if (context is Activity && AIHubAdsContentRegistry.provider != provider) {
            AIHubAdsContentRegistry.provider = provider
        }
    }
}

@Composable
private fun AiSearchHubAdsContent(
    params: IAdParams,
    model: AdViewModel,
    onAdsCallback: (AdsCallback) -> Unit
) {
    // Only the first ad position, index 0, is both watched for failure and displayed.
    val adPosition = 0
    // Keyed on model, so collection restarts only when a different view model is passed;
    // distinctUntilChanged makes a status that stays failed report Failed once, while leaving
    // failed and returning reports again.
    LaunchedEffect(model) {
        model.adStatusFlow
            .map { it[adPosition] }
            .distinctUntilChanged()
            .collect {
                if (it == AdStatus.failed) {
                    onAdsCallback(AdsCallback.Failed)
                }
            }
    }
    val border = MaterialTheme.aiSearchColors.adsColors.border
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .background(MaterialTheme.aiSearchColors.adsColors.background)
            // Top and bottom border lines
            .drawBehind {
                // 1dp converted to pixels for the current density, so both lines are one
                // density-independent pixel thick.
                val strokeWidth = 1.dp.toPx()
                drawRect(
                    color = border,
                    topLeft = Offset.Zero,
                    size = Size(width = size.width, height = strokeWidth)
                )
                // The bottom line starts one stroke above the bottom edge so it stays inside the
                // box; at 3x density a 100px-tall box gets lines at 0–3px and 97–100px.
                drawRect(
                    color = border,
                    topLeft = Offset(0f, size.height - strokeWidth),
                    size = Size(width = size.width, height = strokeWidth)
                )
            }
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Drawn inside the inner 8dp padding, so the ad sits between the two border lines with
        // space above and below.
        AdView(params, model, adPosition)
    }
}
