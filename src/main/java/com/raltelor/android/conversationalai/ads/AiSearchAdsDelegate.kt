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

/**
 * Handles ad logic for AI search prompts: param building, AdViewModel creation and preloading.
 *
 * When created with an Activity it registers an [AdsContentProvider] in [AdsContentRegistry]
 * and unregisters it on [destroy].
 */
class AiSearchAdsDelegate(private val context: Context) : ConversationalAIAdsDelegate {

    companion object {
        /**
         * AfterReferences and InlineAnswer share slot 1. When both get params, the slot map below
         * keeps only one of them, because associate keeps the last pair for a key.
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
    val latestAdViewModel: StateFlow<AdViewModel?> = _latestAdViewModel.asStateFlow()

    private var registeredProvider: AdsContentProvider? = null

    init {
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
                    // Each missing piece reports Failed once per frontendRunId and renders
                    // nothing. This covers runs whose metrics were ineligible or have not arrived
                    // yet.
                    val state = promptAdStates[frontendRunId] ?: run {
                        LaunchedEffect(frontendRunId) { onAdsCallback(AdsCallback.Failed) }
                        return
                    }
                    val slotIndex = PLACEMENT_INDEX[placement] ?: run {
                        LaunchedEffect(frontendRunId) { onAdsCallback(AdsCallback.Failed) }
                        return
                    }
                    val adParams = state.adParamsByPlacement[placement] ?: run {
                        LaunchedEffect(frontendRunId) { onAdsCallback(AdsCallback.Failed) }
                        return
                    }
                    WBMDAISearchTheme {
                        AiSearchAdsContent(
                            adParams = adParams,
                            adViewModel = state.adViewModel,
                            slotIndex = slotIndex,
                            experience = experience,
                            onAdsCallback = onAdsCallback,
                        )
                    }
                }
            }.also { AdsContentRegistry.provider = it }
        }
    }

    override fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics, frontendRunId: String) {
        // Preloading needs an Activity. With any other context no state is stored and no provider
        // was registered.
        if (context is Activity) {
            val conceptId = AiSearchAdUtils.resolveConceptId(metrics)
                .takeIf { AiSearchAdUtils.isEligibleForAd(metrics) }
        // A null conceptId, whether ineligible or unresolved, leaves this run without state.
        if (conceptId != null) {
            val adParams: Map<String, Any?> = mapOf("scg" to conceptId)
            val adParamsByPlacement = PLACEMENT_INDEX.keys
                .mapNotNull { placement ->
                    AiSearchAdParamsFactory.createAdParamsForPlacement(placement, adParams, frontendRunId)
                        ?.let { iAdParams -> placement to iAdParams }
                }
                .toMap()

            // Each run gets its own correlator session and view model.
            val correlatorSession = CorrelatorSession()
            val newAdViewModel = AdViewModel()
            newAdViewModel.correlatorSession = correlatorSession

            val adParamsBySlotIndex = adParamsByPlacement.entries.associate { (placement, iAdParams) ->
                PLACEMENT_INDEX.getValue(placement) to iAdParams
            }
            // Sorted slots give each slot its "pg" value. Slots {0, 1} get "1" and "2", while a
            // lone slot 1 gets "1".
            val slotIndices = adParamsBySlotIndex.keys.sorted()
            // "pg" is the 1-based position of the slot in sorted slot order
            slotIndices.forEachIndexed { position, slotIndex ->
                adParamsBySlotIndex[slotIndex]?.getADParams()?.put("pg", (position + 1).toString())
            }

            // Every slot in slotIndices comes from this map's keys, so the throw is not reached
            // for them.
            newAdViewModel.preloadAds(
                activity = context,
                paramsBySlotIndex = { slotIndex ->
                    adParamsBySlotIndex[slotIndex]
                        ?: throw IllegalArgumentException("No IAdParams found for slot index $slotIndex — PLACEMENT_INDEX may be out of sync")
                },
                totalSlots = slotIndices,
            )

            // Metrics arriving again for the same run replace the earlier state.
            promptAdStates[frontendRunId] = PromptAdState(
                adParamsByPlacement = adParamsByPlacement,
                adViewModel = newAdViewModel,
            )

            _latestAdViewModel.value = newAdViewModel
        }
        }
    }

    fun destroy() {
        promptAdStates.clear()
        _latestAdViewModel.value = null
        // The registry is cleared only if it still holds this delegate's provider, so a newer
        // delegate's registration survives.
        if (AdsContentRegistry.provider === registeredProvider) {
            AdsContentRegistry.provider = null
        }
    }

    private data class PromptAdState(
        val adParamsByPlacement: Map<AdPlacement, IAdParams>,
        val adViewModel: AdViewModel,
    )
}
