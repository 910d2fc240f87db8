package com.raltelor.android.onetrust

/**
 * All flags start false and are shared, mutable, process-wide state.
 */
object OneTrustEventsHandler {

    var isPerformanceEnabled:Boolean = false
    var isFunctionalEnabled:Boolean = false
    var isTargetingEventsEnabled:Boolean = false

}
