/*
 * Declares the callbacks that instrumented Compose code calls around restart, defaults and skip
 * group boundaries, along with composition-context linking, observed semantics and user
 * interactions. A nested Factory supplies new processors.
 */
package io.heap.autocapture.compose.tree.interfaces

import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.RecomposeScope
import io.heap.autocapture.compose.tree.TrackedSemantics
import io.heap.core.api.model.InteractionType

/**
 * The object that processes the accumulated semantic callbacks into the tree.
 */
interface ProcessableGroupCallProcessor {

    /**
     * Builds a new processor; the implementation shown gives each one its own new shadow
     * composition.
     */
    interface Factory {
        fun create(): ProcessableGroupCallProcessor
    }

    /**
     * Overload for lambda restart groups, where only the block object is available instead of
     * explicit class and method names.
     */
    fun afterStartRestartGroup(
        recomposeScope: RecomposeScope,
        block: Any?,
        key: Int
    )

    /**
     * Overload for named groups, which also carries optional text, content description and
     * redaction flag.
     */
    fun afterStartRestartGroup(
        recomposeScope: RecomposeScope,
        className: String,
        methodName: String,
        text: String?,
        contentDescription: String?,
        heapRedactSetting: Boolean?,
        key: Int
    )

    fun afterStartDefaultsGroup()

    fun beforeSkipToGroupEnd(recomposeScope: RecomposeScope)

    fun afterSkipToGroupEnd(recomposeScope: RecomposeScope)

    fun beforeEndDefaultsGroup()

    fun beforeEndRestartGroup(recomposeScope: RecomposeScope)

    fun associateCompositionContextWithComposition(
        compositionContext: CompositionContext,
        recomposeScope: RecomposeScope
    )

    fun associateChildCompositionWithParent(compositionContext: CompositionContext)

    fun unassociateChildCompositionWithParent()

    fun onSemanticsObserved(recomposeScope: RecomposeScope, trackedSemantics: TrackedSemantics)

    fun receiveUserInteraction(recomposeScope: RecomposeScope, isModifierListener:Boolean, interactionType: InteractionType)
}
