package io.heap.autocapture.compose.instrumentation

import androidx.compose.runtime.RecomposeScope

internal class StringTextChangeEventGate : TextChangeEventGate<String> {
    var mostRecentTextChangeRecomposeScopeHashCode: Int? = null
    var mostRecentTextChangeTimeMs: Long = 0L

    override fun shouldFireEvent(
        recomposeScope: RecomposeScope,
        currentTimeMs: Long,
        currentTextValue: String
    ): Boolean {
        // Scopes are compared by hashCode, so two scopes with equal hash codes count as the same
        // field.
        val recomposeScopeHashCode = recomposeScope.hashCode()
        val previousRecomposeScopeHashCode = mostRecentTextChangeRecomposeScopeHashCode
        val previousTextChangeTimeMs = mostRecentTextChangeTimeMs

        // State is updated before the decision, so every call resets the window whether it fires
        // or not. In one scope, changes at 5000, 5800 and 6600 ms fire only at 5000, and a change
        // at 7700 ms fires.
        mostRecentTextChangeRecomposeScopeHashCode = recomposeScopeHashCode
        mostRecentTextChangeTimeMs = currentTimeMs

        // Event will fire if:
        //  - Text change is detected in a different input field than the most recent text change detection.
        //  - A new batch has started. Defined as if a current text change event occurs (1) in the same RecomposeScope
        //      as the most recent text change event (2) but more than 1s later than the most recent text change event.
        return (previousRecomposeScopeHashCode == null ||
                previousRecomposeScopeHashCode != recomposeScopeHashCode ||
                previousTextChangeTimeMs == 0L || currentTimeMs - previousTextChangeTimeMs > BATCH_WINDOW_MS)
    }

    companion object {
        const val BATCH_WINDOW_MS = 1000L
    }
}
