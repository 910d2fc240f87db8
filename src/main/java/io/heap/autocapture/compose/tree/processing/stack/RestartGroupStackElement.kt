/*
 * Holds a restart group's recorded metadata while group calls are replayed on the composition
 * stack. Its descendant count starts at the size of the tree node already held for this scope's
 * hash code, or 0 if there is none.
 */
package io.heap.autocapture.compose.tree.processing.stack

import androidx.compose.runtime.RecomposeScope
import io.heap.autocapture.compose.tree.ShadowRecomposeScope
import io.heap.autocapture.compose.tree.interfaces.ShadowComposition

internal class RestartGroupStackElement(
    val recomposeScope: RecomposeScope,
    val className: String? = null,
    val methodName: String? = null,
    val text: String? = null,
    var contentDescription: String? = null,
    val heapRedactSetting: Boolean? = null,
    val key: Int,
    val isLambda: Boolean,
    shadowComposition: ShadowComposition
) : SkippableGroupStackElement(
    numInvalidationGroupDescendants = shadowComposition.treeNodeForRecomposeScope(
        ShadowRecomposeScope(
            recomposeScope.hashCode()
        )
    )?.size ?: 0
) {
    // Id assigned to this restart group element
    var id: String? = null
}
