/*
 * Logs uncaught exceptions from countdown coroutines, tagged with the manager's log class name,
 * when this handler is placed in their coroutine context.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.logging.CoreLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler for countdown jobs.
 */
internal class CountdownExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val manager: DifyChatScreenStateManager,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The exception is only logged: the context is not read and nothing is rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CoreLogger.log("Error in countdown job: $exception", manager.logClassName)
    }
}
