@file:JvmName("AiSearchCoreSDKManagerKt")

package com.welrafen.conversationalai.data

import com.welrafen.conversationalaicore.datasource.AIProviderType

/**
 * Decides which core-SDK [AIProviderType] to use for a given UI/feature combination.
 *
 * BottomSheet always uses Dify.
 * Otherwise the requested [experience] decides (V2 → LangGraph, else Dify).
 */
internal fun resolveAiProvider(
    presentationStyle: PresentationStyle,
    experience: AiSearchExperience
): AIProviderType = when {
    // Checked first, so a BottomSheet gets Dify even when the experience is V2_LANGGRAPH.
    presentationStyle is PresentationStyle.BottomSheet -> AIProviderType.DIFY
    // V1_DIFY falls through to the else branch.
    experience == AiSearchExperience.V2_LANGGRAPH -> AIProviderType.LANGGRAPH
    else -> AIProviderType.DIFY
}
