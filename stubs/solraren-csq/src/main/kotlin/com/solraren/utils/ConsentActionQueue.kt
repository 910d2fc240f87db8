// Stand-in for the analytics SDK's consent queue (absent): consent actions wait, in order, until the
// target they act on exists, then run on it; later ones run at once.
package com.solraren.utils

class ConsentActionQueue<T, A>(
    private val executeAction: (T, A) -> Unit,
    private val debug: (String) -> Unit,
    private val error: (String, Throwable) -> Unit,
) {
    private val pending = mutableListOf<A>()
    private var target: T? = null
    private var startCalled = false

    @Synchronized
    fun markStartCalled() {
        startCalled = true
    }

    @Synchronized
    fun onInitialized(target: T) {
        this.target = target
        val queued = pending.toList()
        pending.clear()
        queued.forEach { run(target, it) }
    }

    @Synchronized
    fun runOrQueue(action: A) {
        val current = target
        if (current == null) {
            debug("Consent action $action queued until the SDK is initialized (start called: $startCalled)")
            pending += action
        } else {
            run(current, action)
        }
    }

    @Synchronized
    fun resetForTesting() {
        pending.clear()
        target = null
        startCalled = false
    }

    private fun run(target: T, action: A) {
        runCatching { executeAction(target, action) }.onFailure { error("Consent action $action failed", it) }
    }
}
