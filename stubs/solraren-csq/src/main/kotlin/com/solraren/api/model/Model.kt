// Stand-in for the analytics SDK's public model types that com.solraren.CSQ names (absent): the custom
// variable the app builds, a transaction, a network metric, the debug helpers and the metadata listener.
package com.solraren.api.model

import android.os.SystemClock

data class CustomVar(val index: Int, val name: String, val value: String) {
    fun toLegacy() = com.solraren.android.api.model.CustomVar(index, name, value)
}

data class Transaction(val value: Double, val currency: String? = null, val id: String? = null) {
    fun toLegacy() = com.solraren.android.api.model.Transaction(value, currency, id)
}

/** A timed network call; the stand-in keeps its duration and sends nothing. */
class NetworkMetric(val url: String, val method: String) {
    private val startedAt = SystemClock.elapsedRealtime()
    var durationMillis: Long = -1L
        private set

    fun stopAndSend() {
        durationMillis = SystemClock.elapsedRealtime() - startedAt
    }
}

class Debug

typealias OnMetadataChanged = (Metadata) -> Unit
