// Stand-in for the analytics SDK's telemetry (absent): keeps the last value of each key, sends nothing.
package com.solraren.android.internal.core.telemetry

object Telemetry {
    private val values = linkedMapOf<String, Any>()

    @Synchronized
    fun collect(key: String, value: Any) {
        values[key] = value
    }
}
