/*
 * Acts as a coroutine exception handler under the key passed in, and its only reaction to an
 * uncaught exception is logging it through Logger.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ConversationalAISharedViewModelExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    /**
     * The context argument is ignored, so the log line does not say which coroutine failed.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log("CoroutineExceptionHandler got $exception")
    }
}
