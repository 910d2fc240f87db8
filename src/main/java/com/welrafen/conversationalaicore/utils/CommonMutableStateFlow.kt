/*
 * Wraps a MutableStateFlow in an open concrete class in which every member forwards to the wrapped
 * flow. Reads, writes, emits and subscriptions therefore all act on that one shared state.
 * toCommonMutableStateFlow wraps the receiver by reference, so it does not copy it.
 */
package com.welrafen.conversationalaicore.utils

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

open class CommonMutableStateFlow<T>(private val flow: MutableStateFlow<T>) :
    MutableStateFlow<T> {
    override val replayCache: List<T>
        get() = flow.replayCache
    override val subscriptionCount: StateFlow<Int>
        get() = flow.subscriptionCount

    override var value: T
        get() = flow.value
        set(value) {
            flow.value = value
        }

    override suspend fun emit(value: T) = flow.emit(value)

    /**
     * Stores update only when the current value equals expect, and returns whether it did.
     */
    override fun compareAndSet(expect: T, update: T) =
        flow.compareAndSet(expect = expect, update = update)

    /**
     * Returns Nothing because collecting a state flow never completes normally; it suspends until
     * the collector is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing =
        flow.collect(collector)

    override fun resetReplayCache() = flow.resetReplayCache()

    override fun tryEmit(value: T) = flow.tryEmit(value)
}

fun <T> MutableStateFlow<T>.toCommonMutableStateFlow() =
    CommonMutableStateFlow(this)
