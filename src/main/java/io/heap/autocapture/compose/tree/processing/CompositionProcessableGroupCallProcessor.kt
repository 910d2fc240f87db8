/*
 * Buffers Compose group callbacks as ProcessableGroupCall objects and hands the whole batch to a
 * ShadowComposition once the outermost restart group closes. Start calls raise a nesting counter
 * and end calls lower it. When the counter returns to zero after an end restart group, the list is
 * processed and replaced with an empty one. Context linking, semantics and user interactions skip
 * the buffer and go straight to the shadow composition. A defaults group that would open or close
 * a pass throws IllegalStateException.
 */
package io.heap.autocapture.compose.tree.processing

import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.RecomposeScope
import io.heap.autocapture.compose.tree.ShadowCompositionImpl
import io.heap.autocapture.compose.tree.TrackedSemantics
import io.heap.autocapture.compose.tree.interfaces.ProcessableGroupCallProcessor
import io.heap.autocapture.compose.tree.interfaces.ShadowComposition
import io.heap.autocapture.compose.tree.processing.calls.AfterSkipToGroupEndCall
import io.heap.autocapture.compose.tree.processing.calls.BeforeSkipToGroupEndCall
import io.heap.autocapture.compose.tree.processing.calls.EndDefaultsGroupCall
import io.heap.autocapture.compose.tree.processing.calls.EndRestartGroupCall
import io.heap.autocapture.compose.tree.processing.calls.ProcessableGroupCall
import io.heap.autocapture.compose.tree.processing.calls.StartDefaultsGroupCall
import io.heap.autocapture.compose.tree.processing.calls.StartRestartGroupCall
import io.heap.core.api.model.InteractionType
import io.heap.core.logs.HeapLogger

internal class CompositionProcessableGroupCallProcessor(
    private val shadowComposition: ShadowComposition
) : ProcessableGroupCallProcessor {

    /**
     * Count of restart and defaults groups still open in the current batch; zero means no pass is
     * in progress.
     */
    private var pendingGroupNestingLevel: Int = 0
    /**
     * Calls recorded since the last flush, in callback order; it is replaced rather than cleared
     * after being handed off.
     */
    private var pendingProcessableGroupCalls = mutableListOf<ProcessableGroupCall>()

    override fun associateCompositionContextWithComposition(
        compositionContext: CompositionContext,
        recomposeScope: RecomposeScope
    ) {
        shadowComposition.associateCompositionContextWithComposition(compositionContext, recomposeScope)
    }

    override fun associateChildCompositionWithParent(compositionContext: CompositionContext) {
        shadowComposition.linkToParentCompositionContext(compositionContext)
    }

    override fun unassociateChildCompositionWithParent() {
        shadowComposition.unlinkParentCompositionContext()
    }

    override fun receiveUserInteraction(
        recomposeScope: RecomposeScope,
        isModifierListener: Boolean,
        interactionType: InteractionType
    ) {
        shadowComposition.receiveUserInteraction(recomposeScope, isModifierListener, interactionType)
    }

    override fun afterStartRestartGroup(
        recomposeScope: RecomposeScope,
        block: Any?,
        key: Int
    ) {
        var functionName: String? = null
        // With no block, both class and method name stay null. With a block, the class name is the
        // block's runtime class and the method name is the constant invoke.
        if (block == null) {
            HeapLogger.warn(
                """(CompositionRestartGroupCallProcessor) Null block parameter detected for recompose scope: ${recomposeScope.hashCode()}. Debugging information from Heap will not include the class or method name of the lambda parameter associated with this recompose scope.""".trimIndent()
            )
        } else {
            functionName = "invoke"
        }

        afterStartRestartGroupPrivate(
            recomposeScope = recomposeScope,
            className = block?.javaClass?.name,
            methodName = functionName,
            text = null,
            contentDescription = null,
            heapRedactSetting = null,
            key = key,
            isLambda = true
        )
    }

    override fun afterStartRestartGroup(
        recomposeScope: RecomposeScope,
        className: String,
        methodName: String,
        text: String?,
        contentDescription: String?,
        heapRedactSetting: Boolean?,
        key: Int
    ) {
        afterStartRestartGroupPrivate(
            recomposeScope = recomposeScope,
            className = className,
            methodName = methodName,
            text = text,
            contentDescription = contentDescription,
            heapRedactSetting = heapRedactSetting,
            key = key,
            false
        )
    }

    private fun afterStartRestartGroupPrivate(
        recomposeScope: RecomposeScope,
        className: String?,
        methodName: String?,
        text: String?,
        contentDescription: String?,
        heapRedactSetting: Boolean?,
        key: Int,
        isLambda: Boolean
    ) {
        // Raised before recording, so an outer restart containing an inner restart holds the level
        // at 2 until both end calls arrive.
        pendingGroupNestingLevel++
        pendingProcessableGroupCalls.add(
            StartRestartGroupCall(
                recomposeScope = recomposeScope,
                className = className,
                methodName = methodName,
                text = text,
                contentDescription = contentDescription,
                heapRedactSetting = heapRedactSetting,
                key = key,
                isLambda = isLambda
            )
        )
    }

    override fun afterStartDefaultsGroup() {
        // Zero means no restart group is open, so a defaults group would be starting the batch
        // itself.
        if (pendingGroupNestingLevel == 0) {
            throw IllegalStateException(
                """Composer.startDefaults should not initiate a composition pass. Every composition pass must start with a call to Composer.startRestartGroups. This exception is most likely due to an instrumentation issue."""
            )
        }
        pendingGroupNestingLevel++
        pendingProcessableGroupCalls.add(StartDefaultsGroupCall())
    }

    /**
     * Skip markers leave the nesting level unchanged and are only recorded for replay.
     */
    override fun beforeSkipToGroupEnd(recomposeScope: RecomposeScope) {
        pendingProcessableGroupCalls.add(BeforeSkipToGroupEndCall(recomposeScope))
    }

    override fun afterSkipToGroupEnd(recomposeScope: RecomposeScope) {
        pendingProcessableGroupCalls.add(AfterSkipToGroupEndCall(recomposeScope))
    }

    override fun beforeEndDefaultsGroup() {
        pendingProcessableGroupCalls.add(EndDefaultsGroupCall())
        // A defaults group opens at level 2 or higher, so reaching zero here means more ends than
        // starts. The end call is already in the list when this throws.
        pendingGroupNestingLevel--
        if (pendingGroupNestingLevel == 0) {
            throw IllegalStateException(
                "Composer.endDefaults should not conclude a composition pass. Every composition pass must conclude with a call to Composer.endRestartGroups. This exception is most likely due to an instrumentation issue."
            )
        }
    }

    override fun beforeEndRestartGroup(recomposeScope: RecomposeScope) {
        pendingProcessableGroupCalls.add(EndRestartGroupCall(recomposeScope))
        // Example: start restart (1), start defaults (2), end defaults (1), end restart (0)
        // flushes all four calls as one batch.
        pendingGroupNestingLevel--
        if (pendingGroupNestingLevel == 0) {
            shadowComposition.processRestartAndDefaultsGroupCalls(pendingProcessableGroupCalls)
            // Assigning a new list instead of calling clear() leaves the list just passed to the
            // shadow composition untouched.
            pendingProcessableGroupCalls = mutableListOf()
        }
    }

    override fun onSemanticsObserved(recomposeScope: RecomposeScope, trackedSemantics: TrackedSemantics) {
        shadowComposition.receiveSemantics(recomposeScope, trackedSemantics)
    }

    /**
     * Each processor created here gets its own ShadowCompositionImpl, so no two of them share one.
     */
    class Factory : ProcessableGroupCallProcessor.Factory {
        override fun create(): ProcessableGroupCallProcessor {
            return CompositionProcessableGroupCallProcessor(ShadowCompositionImpl())
        }
    }
}
