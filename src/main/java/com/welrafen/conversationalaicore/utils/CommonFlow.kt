/*
 * Wraps any Flow in a concrete class that forwards collection unchanged; toCommonFlow builds one
 * from an existing flow.
 */
package com.welrafen.conversationalaicore.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommonFlow<T>(private val flow: Flow<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
}

fun <T> Flow<T>.toCommonFlow() = CommonFlow(this)
