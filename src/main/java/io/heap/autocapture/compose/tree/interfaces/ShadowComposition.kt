/*
 * Models the composition as a shadow tree, keyed by recompose scope, that receives semantics and
 * user interactions and links to parent composition contexts. Buffered group calls are replayed
 * through processRestartAndDefaultsGroupCalls, where each call works against a CompositionStack
 * built over this composition.
 */
package io.heap.autocapture.compose.tree.interfaces

import androidx.compose.runtime.RecomposeScope
import io.heap.autocapture.compose.tree.ShadowRecomposeScope
import io.heap.autocapture.compose.tree.TrackedSemantics
import io.heap.autocapture.compose.tree.processing.calls.ProcessableGroupCall
import io.heap.autocapture.compose.tree.processing.stack.CompositionStack
import io.heap.autocapture.compose.tree.processing.stack.CompositionStackFrame
import io.heap.core.api.model.InteractionType

interface ShadowComposition {

    fun receiveSemantics(recomposeScope: RecomposeScope, trackedSemantics: TrackedSemantics)

    fun associateCompositionContextWithComposition(
        compositionContext: Any,
        recomposeScope: RecomposeScope
    )

    fun updateWithStackFrame(
        stackFrame: CompositionStackFrame,
        parentStackFrame: CompositionStackFrame
    )

    fun linkToParentCompositionContext(parentCompositionContext: Any)

    fun unlinkParentCompositionContext()

    fun processRestartAndDefaultsGroupCalls(processableGroupCalls: List<ProcessableGroupCall>) {
        // A new stack is built for every batch, and calls are applied in list order, which is the
        // order the processor recorded them.
        val compositionStack = CompositionStack(this)

        processableGroupCalls.forEach {
            it.process(compositionStack)
        }
    }

    fun treeNodeForRecomposeScope(shadowRecomposeScope: ShadowRecomposeScope): TreeNode?

    fun receiveUserInteraction(recomposeScope: RecomposeScope, isModifierListener:Boolean, interactionType: InteractionType)

    fun getFirstChildOfNode(
        node: TreeNode
    ): TreeNode?
}
