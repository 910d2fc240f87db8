package com.welrafen.ads.globals

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

/** Runs [block] on the main thread: at once when already there, else posted. */
fun runInMain(block: suspend CoroutineScope.() -> Unit) {
    mainScope.launch { block() }
}

/** Runs [block] off the main thread, then hands its result to [completion] on the main thread. */
fun <T> runInBackground(
    block: suspend CoroutineScope.() -> T,
    forceToGlobalScope: Boolean = false,
    completion: ((T) -> Unit)? = null
) {
    val scope = if (forceToGlobalScope) GlobalScope else backgroundScope
    scope.launch(Dispatchers.IO) {
        val result = block()
        completion?.let { withContext(Dispatchers.Main) { it(result) } }
    }
}

/** Runs [block] on the main thread after this many milliseconds. */
fun Long.runDelayed(block: suspend CoroutineScope.() -> Unit) {
    val delayMillis = this
    mainScope.launch {
        kotlinx.coroutines.delay(delayMillis)
        block()
    }
}

/** Runs [block] off the main thread. */
fun runInBackground(block: suspend CoroutineScope.() -> Unit) {
    backgroundScope.launch(Dispatchers.IO) { block() }
}
