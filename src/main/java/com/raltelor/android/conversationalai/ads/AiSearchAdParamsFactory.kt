package com.raltelor.android.conversationalai.ads

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.ads.AdsUtil
import com.raltelor.android.conversationalai.ConversationalAIAnalyticsHelper
import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.ui.components.AdPlacement

/**
 * Creates AI Search ad params for DFP GAM requests.
 * Uses AiSearchAdParams with production ad unit for production ad delivery.
 *
 * ## URL Query Parameters
 * [buildAdParamsMap] combines ad targeting + ConversationalAIAnalyticsHelper.getAiSearchPvid().
 */
object AiSearchAdParamsFactory {
    /**
     * Creates the factory-default AI Search ad params.
     * Uses INLINE position and production ad unit.
     * PPID is resolved via [AdsUtil.resolvePpid] for each request.
     *
     * @param adTargetingParams Map of targeting params
     * @param frontendRunId Frontend run ID (sent as qid)
     * @return IAdParams instance for GAM SDK
     */
    fun createAdParams(
        adTargetingParams: Map<String, String>,
        frontendRunId: String
    ): IAdParams {
        // pvidProvider keeps its null default; pvid travels inside additionalAdData instead.
        return AiSearchAdParams(
            pos = PosBuilder.inline(),
            additionalAdData = buildAdParamsMap(adTargetingParams, frontendRunId),
            ppidProvider = { getPpidForAdRequest() }
        )
    }

    /**
     * Creates ad params for a specific placement.
     *
     * Maps SDK [AdPlacement] to positions, depending on whether the V2 LangGraph experience is active:
     * - [AdPlacement.BeforeQuestion] → drugSubsectionsFirstAdLeaderboard (V2) or inline
     * - [AdPlacement.AfterReferences] → null (V2) or homeFeed
     * - [AdPlacement.InlineAnswer] → aiScreen (V2) or null
     *
     * @param placement SDK ad placement type
     * @param adTargetingParams Map of targeting params
     * @param frontendRunId Frontend run ID (sent as qid)
     * @return IAdParams instance, or null if the placement should be skipped
     */
    fun createAdParamsForPlacement(
        placement: AdPlacement,
        adTargetingParams: Map<String, String>,
        frontendRunId: String
    ): IAdParams? {
        // Read on every call, so a change of experience affects the next request without
        // rebuilding anything.
        val isV2 = ConversationalAIHelper.aiSearchExperience() == AiSearchExperience.V2_LANGGRAPH
        // Each placement is supported by only one experience. A null position, such as
        // AfterReferences under V2, skips the ad and returns null.
        val pos: Pos = when (placement) {
            AdPlacement.BeforeQuestion ->
                if (isV2) PosBuilder.drugSubsectionsFirstAdLeaderboard() else PosBuilder.inline()
            AdPlacement.AfterReferences -> if (isV2) null else PosBuilder.homeFeed()
            AdPlacement.InlineAnswer -> if (isV2) PosBuilder.aiScreen() else null
        } ?: return null

        return AiSearchAdParams(
            pos = pos,
            additionalAdData = buildAdParamsMap(adTargetingParams, frontendRunId),
            ppidProvider = { getPpidForAdRequest() }
        )
    }

    /**
     * Builds the unified ad params map from ad targeting params, frontendRunId (qid), and pvid.
     */
    internal fun buildAdParamsMap(
        adTargetingParams: Map<String, String>,
        frontendRunId: String
    ): HashMap<String, String> {
        // A new map on each call, so the caller's targeting map is never modified.
        val adParamsMap = HashMap<String, String>()

        // Include ad targeting params
        adParamsMap.putAll(adTargetingParams)

        // Add qid (question correlation) if present
        frontendRunId.takeIf { it.isNotBlank() }?.let {
            // A blank frontendRunId sends no qid rather than an empty one.
            adParamsMap[AiSearchAdConstants.AdParamKeys.QID] = it
        }

        // Add pvid (per-view UUID) if present
        val pvid = ConversationalAIAnalyticsHelper.aiSearchPvid
        // A blank pvid is left out of the map.
        pvid.takeIf { it.isNotBlank() }?.let {
            adParamsMap["pvid"] = it
        }

        return adParamsMap
    }

    /**
     * Resolves the PPID fresh on each ad request call-site evaluation.
     */
    private fun getPpidForAdRequest(): String? =
        AdsUtil.resolvePpid(RaltelorApplication.get().applicationContext)
}
