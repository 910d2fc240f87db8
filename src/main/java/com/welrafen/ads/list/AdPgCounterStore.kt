/*
 * Holds one integer counter per object, keyed by System.identityHashCode and guarded by a single
 * lock so reads and updates do not interleave. Unknown objects read as 0. incrementCounter returns
 * the new value, so the first call gives 1. resetCounter stores 0 instead of removing the entry.
 */
package com.welrafen.ads.list

internal object AdPgCounterStore {

    // Map to hold a unique counter for each adapter instance using its identityHashCode
    private val counters = mutableMapOf<Int, Int>()
    private val lock = Any()

    fun getCounter(adapter: Any): Int {
        val key = System.identityHashCode(adapter)
        return synchronized(lock) {
            counters.getOrDefault(key, 0)
        }
    }

    fun setCounter(adapter: Any, value: Int) {
        val key = System.identityHashCode(adapter)
        synchronized(lock) {
            counters[key] = value
        }
    }

    fun incrementCounter(adapter: Any): Int {
        val key = System.identityHashCode(adapter)
        return synchronized(lock) {
            val current = counters.getOrDefault(key, 0) + 1
            counters[key] = current
            current
        }
    }

    fun resetCounter(adapter: Any) {
        setCounter(adapter, 0)
    }
}
