/*
 * Task that tells each semantics processor, in list order, the test tag and content description
 * seen for one recompose scope. The description list goes through normalizeContentDescription only
 * when it is non-null. A null tag or description is passed on as null, and an empty processor list
 * does nothing.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.runtime.RecomposeScope
import io.heap.autocapture.compose.tree.TrackedSemantics
import io.heap.autocapture.compose.tree.interfaces.ProcessableGroupCallProcessor
import io.heap.autocapture.compose.tree.normalizeContentDescription

internal class SemanticsDescriptionAction(
    private val semanticsProcessors: List<ProcessableGroupCallProcessor>,
    private val recomposeScope: RecomposeScope,
    private val tag: String?,
    private val desc: List<String>?
) : () -> Unit {
    override fun invoke() {
        semanticsProcessors.forEach { semProcessor: ProcessableGroupCallProcessor ->
            semProcessor.onSemanticsObserved(
                recomposeScope,
                TrackedSemantics(
                    tag,
                    desc?.let { normalizeContentDescription(it) }
                )
            )
        }
    }
}
