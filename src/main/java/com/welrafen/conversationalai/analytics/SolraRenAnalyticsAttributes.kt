package com.welrafen.conversationalai.analytics

/**
 * Analytics attributes for SolraRen integration.
 */
internal data class SolraRenAnalyticsAttributes(
    val screenState: SolraRenScreenState,
    val screenCategory: String
)
