/*
 * Turns AI-search metrics into preloaded ads for each prompt and renders them when asked.
 * onAdsMetricsReceived builds ad params for each placement of an eligible prompt. It starts
 * preloading them through a fresh AdViewModel and stores both under the prompt's frontendRunId.
 * The provider registered in init looks that state up when the UI asks a placement to render, and
 * reports AdsCallback.Failed instead of drawing when any lookup misses. AiSearchAdsContent shows
 * one slot of an AdViewModel and forwards that slot's failed status.
 */
package com.raltelor.android.conversationalai.ads

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.correlator.CorrelatorSession
import com.welrafen.conversationalai.data.AiSearchAdsMetrics
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.ui.components.AdPlacement
import com.welrafen.conversationalai.ui.components.AdsCallback
import com.welrafen.conversationalai.ui.components.AdsContentProvider
import com.welrafen.conversationalai.ui.components.AdsContentRegistry
import com.welrafen.conversationalai.ui.components.AiSearchExperience
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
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
 * Handles ad logic for AI search prompts: param building, AdViewModel creation and preloading.
 *
 * When created with an Activity it registers an [AdsContentProvider] in [AdsContentRegistry]
 * and unregisters it on [destroy].
 */
class AiSearchAdsDelegate(private val context: Context) : ConversationalAIAdsDelegate {

    companion object {
        /**
         * Maps each placement to the AdViewModel slot it renders from. AfterReferences and
         * InlineAnswer share slot 1, so both draw the same preloaded slot. The keys also decide
         * which placements get params built in onAdsMetricsReceived.
         */
        private val PLACEMENT_INDEX: Map<AdPlacement, Int> = mapOf(
            AdPlacement.BeforeQuestion to 0,
            AdPlacement.AfterReferences to 1,
            AdPlacement.InlineAnswer to 1,
        )
    }

    // Keyed by frontendRunId.
    private val promptAdStates = ConcurrentHashMap<String, PromptAdState>()

    // Most recently preloaded AdViewModel.
    private val _latestAdViewModel = MutableStateFlow<AdViewModel?>(null)
    /**
     * Set after each preload starts, and reset to null by destroy.
     */
    val latestAdViewModel: StateFlow<AdViewModel?> = _latestAdViewModel.asStateFlow()

    /**
     * Kept so destroy can tell whether the registry still holds this delegate's provider.
     */
    private var registeredProvider: AdsContentProvider? = null

    init {
        // Non-Activity contexts register no provider, and onAdsMetricsReceived preloads nothing
        // for them.
        if (context is Activity) {
            registeredProvider = object : AdsContentProvider {
                @Composable
                override fun Render(
                    metrics: AiSearchAdsMetrics,
                    frontendRunId: String,
                    placement: AdPlacement,
                    experience: AiSearchExperience,
                    onAdsCallback: (AdsCallback) -> Unit
                ) {
                    // Each of the three lookups returns before any UI is emitted. Keying the
                    // LaunchedEffect on frontendRunId reports Failed once for that run instead of
                    // on every recomposition. This first check fails runs that have no stored
                    // state, for example runs whose metrics were ineligible.
                    val state = promptAdStates[frontendRunId] ?: run {
                        LaunchedEffect(frontendRunId) { onAdsCallback(AdsCallback.Failed) }
                        return
                    }
                    val slotIndex = PLACEMENT_INDEX[placement] ?: run {
                        LaunchedEffect(frontendRunId) { onAdsCallback(AdsCallback.Failed) }
                        return
                    }
                    // The slot index can exist while params are missing, when the factory returned
                    // null for this placement.
                    val adParams = state.adParamsByPlacement[placement] ?: run {
                        LaunchedEffect(frontendRunId) { onAdsCallback(AdsCallback.Failed) }
                        return
                    }
                    WBMDAISearchTheme {
                        AiSearchAdsContent(
                            adParams = adParams,
                            adViewModel = state.adViewModel,
                            adPosition = slotIndex,
                            experience = experience,
                            onAdsCallback = onAdsCallback,
                        )
                    }
                }
            }.also { AdsContentRegistry.provider = it }
        }
    }

    override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics, frontendRunId: String) {
        if (context is Activity) {
            // Null when no concept id resolves or the metrics are ineligible; either way nothing
            // is stored for this run.
            val conceptId = AiSearchAdUtils.resolveConceptId(metrics)
                .takeIf { AiSearchAdUtils.isEligibleForAd(metrics) }
        if (conceptId != null) {
            val adParams: Map<String, String> = mapOf("scg" to conceptId)
            // Placements for which the factory returns null are dropped, so this map can hold
            // fewer than three entries or none.
            val adParamsByPlacement = PLACEMENT_INDEX.keys
                .mapNotNull { placement ->
                    AiSearchAdParamsFactory.createAdParamsForPlacement(placement, adParams, frontendRunId)
                        ?.let { iAdParams -> placement to iAdParams }
                }
                .toMap()

            // Each prompt gets its own session and view model, so its ads are preloaded and
            // tracked apart from earlier prompts.
            val correlatorSession = CorrelatorSession()
            val newAdViewModel = AdViewModel()
            newAdViewModel.correlatorSession = correlatorSession

            // AfterReferences and InlineAnswer both map to 1, and associate keeps the later entry.
            // When both have params, slot 1 therefore uses InlineAnswer's. With all three present
            // the keys are {0, 1}.
            val adParamsBySlotIndex = adParamsByPlacement.entries.associate { (placement, iAdParams) ->
                PLACEMENT_INDEX.getValue(placement) to iAdParams
            }
            // Example: slots {0, 1} get pg "1" and "2", while a lone slot 1 gets pg "1". These
            // values are written before preloadAds is called.
            val slotIndices = adParamsBySlotIndex.keys.sorted()
            // "pg" is the 1-based position of the slot in sorted slot order
            slotIndices.forEachIndexed { position, slotIndex ->
                adParamsBySlotIndex[slotIndex]?.getADParams()?.put("pg", (position + 1).toString())
            }

            // Only keys of adParamsBySlotIndex are passed as indices, so the throw is reached only
            // if another index is requested.
            newAdViewModel.preloadAds(
                context = context,
                fetchAdParams = { slotIndex ->
                    adParamsBySlotIndex[slotIndex]
                        ?: throw IllegalArgumentException("No IAdParams found for slot index $slotIndex — PLACEMENT_INDEX may be out of sync")
                },
                indices = slotIndices,
            )

            // A repeated frontendRunId replaces the earlier state and its view model.
            promptAdStates[frontendRunId] = PromptAdState(
                adParamsByPlacement = adParamsByPlacement,
                adViewModel = newAdViewModel,
            )

            _latestAdViewModel.value = newAdViewModel
        }
        }
    }

    /**
     * After this, Render calls find no stored state and take the Failed path.
     */
    fun destroy() {
        promptAdStates.clear()
        _latestAdViewModel.value = null
        // The identity check leaves in place a provider that another delegate registered later.
        if (AdsContentRegistry.provider === registeredProvider) {
            AdsContentRegistry.provider = null
        }
    }

    /**
     * Params for each placement, plus the view model whose slots they were preloaded into.
     */
    private data class PromptAdState(
        val adParamsByPlacement: Map<AdPlacement, IAdParams>,
        val adViewModel: AdViewModel,
    )
}

/**
 * Composable responsible for displaying ads within the AI Search experience.
 */
@Composable
fun AiSearchAdsContent(
    adParams: IAdParams,
    adViewModel: AdViewModel,
    adPosition: Int,
    experience: AiSearchExperience,
    onAdsCallback: (AdsCallback) -> Unit
) {
    val outlineColor = MaterialTheme.aiSearchColors.adsColors.border
    val backgroundColor = MaterialTheme.aiSearchColors.adsColors.background

    // Restarts when the view model or slot changes. distinctUntilChanged reports a slot that stays
    // failed only once, and reports again if it recovers and then fails.
    LaunchedEffect(adViewModel, adPosition) {
        adViewModel.adStatusFlow
            .map { it[adPosition] }
            .distinctUntilChanged()
            .collect { status ->
                if (status == AdStatus.failed) {
                    onAdsCallback(AdsCallback.Failed)
                }
            }
    }
    // The outer 16dp padding lies outside the V1 background and outlines. The inner 8dp padding
    // keeps the ad clear of those outlines.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .then(
                if (experience == AiSearchExperience.V1) {
                    Modifier
                        .background(backgroundColor)
                        // Thin outline lines along the top and bottom edges
                        .drawBehind {
                            // Converts 1dp at the current density, for example 3px at density 3.
                            val strokePx = 1.dp.toPx()
                            drawRect(
                                color = outlineColor,
                                topLeft = Offset.Zero,
                                size = Size(size.width, strokePx),
                            )
                            // Starts strokePx above the bottom so the line ends exactly at the
                            // bottom edge.
                            drawRect(
                                color = outlineColor,
                                topLeft = Offset(0f, size.height - strokePx),
                                size = Size(size.width, strokePx),
                            )
                        }
                } else {
                    // Other experiences get only the two paddings, with no background or outline.
                    Modifier
                }
            )
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Draws whatever the view model holds for adPosition; failures reach the caller through
        // the effect above.
        AdView(
            adParams,
            adViewModel,
            adPosition,
        )
    }
}
