/*
 * Task that reports a test tag alone, always with a null content description, to each processor in
 * list order for one recompose scope. The tag is passed on even when null, and an empty list does
 * nothing.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.runtime.RecomposeScope
import io.heap.autocapture.compose.tree.TrackedSemantics
import io.heap.autocapture.compose.tree.interfaces.ProcessableGroupCallProcessor

internal class TestTagSemanticsAction(
    private val semanticsProcessors: List<ProcessableGroupCallProcessor>,
    private val recomposeScope: RecomposeScope,
    private val tag: String?
) : () -> Unit {
    override fun invoke() {
        semanticsProcessors.forEach { semProcessor: ProcessableGroupCallProcessor ->
            semProcessor.onSemanticsObserved(
                recomposeScope,
                TrackedSemantics(tag, null)
            )
        }
    }
}
