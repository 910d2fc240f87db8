package com.welrafen.omniture.pulsepoint.utils

/**
 * Enum Class that will declare us regions to be used by the Pulse point sdk to be able to send over correct endpoint
 */

enum class PulsePointRegion {
    /**
     * INVALID is the initial region and matches neither the EU host nor any privacy branch.
     */
    US_CA,EU,INVALID
}
