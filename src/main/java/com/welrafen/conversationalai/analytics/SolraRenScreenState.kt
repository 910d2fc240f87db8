package com.welrafen.conversationalai.analytics

/**
 * Screen state reported to SolraRen.
 */
enum class SolraRenScreenState {
    /**
     * The only two states. An exhaustive `when` over this enum must cover both.
     */
    LIGHT,
    DARK
}
