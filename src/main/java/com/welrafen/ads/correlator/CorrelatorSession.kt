package com.welrafen.ads.correlator

import android.os.SystemClock
import kotlin.math.max
import kotlin.random.Random

class CorrelatorSession(private val now: () -> Long) {

    @Suppress("unused")
    constructor() : this({ SystemClock.elapsedRealtime() })

    companion object {
        const val CORRELATOR_KEY = "correlator"
        const val TTL_MS = 30000L
        private const val MIN_VAL = 1_000_000_000_000_000L
        private const val MAX_VAL = 9_999_999_999_999_999L

        private fun generateId(): String {
            // nextLong's upper bound is exclusive, so the +1 lets MAX_VAL occur; ids are always 16
            // digits.
            val value = Random.nextLong(MIN_VAL, MAX_VAL + 1)
            return value.toString()
        }
    }

    private var id: String? = null
    private var expiresAt: Long = 0

    /** Returns the active correlator, generating a new one if the current session has expired. */
    fun correlator(): String {
        val t = now()
        val current = id
        // Reuse does not extend expiry: the TTL runs from generation, not from last use.
        if (current != null && t < expiresAt) return current

        val fresh = generateId()
        id = fresh
        // Generated at t=5000 ms, the id lives until 35000 ms.
        expiresAt = t + TTL_MS
        return fresh
    }

    /** Returns the correlator if alive, null otherwise. */
    val activeCorrelator: String?
        get() {
            val current = id ?: return null
            return if (now() < expiresAt) current else null
        }

    /** Whether a correlator session is currently alive. */
    fun isActive(): Boolean = activeCorrelator != null

    /** Milliseconds remaining until the session expires. */
    fun getRemainingMs(): Long {
        if (id == null) return 0
        return max(0L, expiresAt - now())
    }

    /** Seconds remaining until the session expires. */
    val remainingSeconds: Int get() = (getRemainingMs() / 1000).toInt()



}
