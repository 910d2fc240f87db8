/*
 * Keeps three process-wide consent flags in memory, all false until a setter runs. Nothing is
 * saved, so every process start begins with all flags off.
 */
package com.raltelor.android.onetrust

object OneTrustEventsHandler {

    private var performanceEnabled: Boolean = false
    private var functionalEnabled: Boolean = false
    private var targetingEventsEnabled: Boolean = false

    @JvmStatic
    fun isPerformanceEnabled(): Boolean = performanceEnabled

    @JvmStatic
    fun setPerformanceEnabled(enabled: Boolean) {
        performanceEnabled = enabled
    }

    @JvmStatic
    fun isFunctionalEnabled(): Boolean = functionalEnabled

    @JvmStatic
    fun setFunctionalEnabled(enabled: Boolean) {
        functionalEnabled = enabled
    }

    @JvmStatic
    fun isTargetingEventsEnabled(): Boolean = targetingEventsEnabled

    @JvmStatic
    fun setTargetingEventsEnabled(enabled: Boolean) {
        targetingEventsEnabled = enabled
    }
}
