/*
 * A read-only counterpart that wraps a StateFlow and forwards value, replay cache and collection.
 * It exposes no way to change the state.
 */
package com.welrafen.conversationalaicore.utils

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

open class CommonStateFlow<T>(private val flow: StateFlow<T>) : StateFlow<T> {
    override val replayCache: List<T>
        get() = flow.replayCache

    override val value: T
        get() =flow.value

    override suspend fun collect(collector: FlowCollector<T>): Nothing =
        flow.collect(collector)
}

fun <T> StateFlow<T>.toCommonStateFlow() =
    CommonStateFlow(this)
