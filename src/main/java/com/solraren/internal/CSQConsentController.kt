/*
 * Routes opt-in and opt-out requests through a ConsentActionQueue, which receives the
 * SdkStateManager in onCoreSdkInitialized. markStartCalled and runOrQueue calls feed the same
 * queue instance, so the queue decides when each action runs.
 */
package com.solraren.internal

import com.solraren.core.statemanager.SdkStateManager
import com.solraren.utils.ConsentActionQueue
import io.heap.core.logs.HeapLogger

internal class CSQConsentController {

    private val queue = ConsentActionQueue<SdkStateManager, ConsentAction>(
        executeAction = { stateManager, action ->
            when (action) {
                ConsentAction.OPT_IN -> stateManager.optIn()
                ConsentAction.OPT_OUT -> stateManager.optOut()
            }
        },
        debug = { HeapLogger.debug(it) },
        error = { message, throwable -> HeapLogger.error(message, throwable = throwable) }
    )

    fun markStartCalled() = queue.markStartCalled()

    fun onCoreSdkInitialized(stateManager: SdkStateManager) = queue.onInitialized(stateManager)

    fun optIn() = queue.runOrQueue(ConsentAction.OPT_IN)

    fun optOut() = queue.runOrQueue(ConsentAction.OPT_OUT)

    internal fun resetForTesting() = queue.resetForTesting()

    private enum class ConsentAction {
        OPT_IN,
        OPT_OUT
    }
}
