package com.welrafen.conversationalai.analytics

/**
 * Analytics attributes for SolraRen integration.
 */
data class SolraRenAnalyticsAttributes(
    val screenState: SolraRenScreenState,
    val screenCategory: String
)
