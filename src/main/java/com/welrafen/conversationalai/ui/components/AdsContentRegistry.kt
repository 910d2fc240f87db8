package com.welrafen.conversationalai.ui.components

/**
 * Optional registry holding the host-provided [AdsContentProvider].
 */
public object AdsContentRegistry {
    /**
     * Null until the host assigns it, and readers see whatever was last set.
     */
    public var provider: AdsContentProvider? = null
}
