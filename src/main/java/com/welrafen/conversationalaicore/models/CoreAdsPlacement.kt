package com.welrafen.conversationalaicore.models

/**
 * Identifies insertion points in the chat thread where a Core Ads ad slot may be rendered.
 */
sealed interface CoreAdsPlacement {
    /**
     * Data objects give each placement one instance, equal to itself and printed by name.
     */
    data object BeforeQuestion : CoreAdsPlacement

    data object InlineAnswer : CoreAdsPlacement

    data object AfterReferences : CoreAdsPlacement
}
