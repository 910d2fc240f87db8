package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.data.toAiSearchAdsMetrics
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.CoreAdsPlacement
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

/**
 * Compose UI component that renders ads using the registered AdsContentProvider.
 *
 * This component:
 * - Does nothing if no AdsContentProvider is registered with [AdsContentRegistry]
 * - Maps [UIComponent.AdsComponent] data to the ads interface
 * - Provides a simple way to integrate ads into UI components
 *
 * @receiver The ads component containing placement data
 * @param onAdsCallback Callback for ad events
 */
@Composable
fun UIComponent.AdsComponent.AdsUiComponent(
    onAdsCallback: (AdsCallback) -> Unit
) {
    // With no provider registered, this composable emits nothing and onAdsCallback is never
    // invoked.
    val adsProvider = AdsContentRegistry.provider
        ?: return

    // Get required data from settings and component
    val frontendRunId = frontendRunId
    // The when is used as an expression and has no else branch, so a new CoreAdsPlacement value
    // will not compile until it is mapped here.
    val placement = when (position) {
        CoreAdsPlacement.BeforeQuestion -> AdPlacement.BeforeQuestion
        CoreAdsPlacement.AfterReferences -> AdPlacement.AfterReferences
        CoreAdsPlacement.InlineAnswer -> AdPlacement.InlineAnswer
    }

    // Map the current AI provider to AiSearchExperience
    val experience = when (ConversationalAISettings.currentAIProvider) {
        // The provider is read from the global settings during composition, so the same component
        // can render as V1 or V2 depending on the current setting.
        AIProviderType.DIFY -> AiSearchExperience.V1
        AIProviderType.LANGGRAPH -> AiSearchExperience.V2
    }

    // Placement and experience are already mapped to the ads-side types, so the provider never
    // sees CoreAdsPlacement or AIProviderType.
    adsProvider.Render(
        adsMetrics = adsMetrics.toAiSearchAdsMetrics(),
        frontendRunId = frontendRunId,
        placement = placement,
        experience = experience,
        onAdsCallback = onAdsCallback
    )
}

@Composable
fun UIComponent.AdsLabel.AdsLabelUiComponent() {
    // The two padding calls stack: side insets first, then the top gap above the centred label.
    Text(
        modifier = Modifier
            .padding(
                horizontal = DesignConstants.componentPaddingHorizontal
            )
            .padding(
                top = DesignConstants.contentPaddingVertical
            ),
        text = label,
        color = MaterialTheme.aiSearchColors.tertiaryText,
        style = TextStyle(
            textAlign = TextAlign.Center,
            fontSize = 12.sp,
            lineHeight = 12.sp,
            fontWeight = FontWeight.Normal,
        ),
    )
}

@PreviewWBMD
@Composable
private fun PreviewAdsUiComponent() {
    val component = UIComponent.AdsComponent(
        replyToId = "",
        frontendRunId = "",
        adsMetrics = CoreAdsMetrics(),
        position = CoreAdsPlacement.BeforeQuestion,
        conversationId = ""
    )
    component.AdsUiComponent(onAdsCallback = {})
}
