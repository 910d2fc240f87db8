/*
 * Builds a toggleable modifier during composition whose value-change callback goes through
 * HeapInstrumentation.wrapOnValueChangeBoolean, so each toggle can be reported as a change
 * interaction. On invocation it opens a replaceable group and reads the heap-ignore composition
 * local. It then builds Modifier.toggleable with the current value and closes the group before
 * returning.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import io.heap.autocapture.compose.localHeapIgnore
import io.heap.core.api.model.InteractionType

internal class ToggleableModifier(
    private val value: Boolean,
    private val enabled: Boolean,
    private val role: Role?,
    private val onValueChange: (Boolean) -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composedModifier: Modifier, composer: Composer, changedFlags: Int): Modifier {
        composer.startReplaceableGroup(-20002295)
        if (isTraceInProgress()) {
            traceEventStart(
                -20002295,
                changedFlags,
                -1,
                "io.heap.autocapture.compose.instrumentation.HeapInstrumentation.instrumentModifierToggleableInternal.<anonymous> (HeapInstrumentation.kt:788)"
            )
        }

        sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
        // Handed to the wrapper along with the original onValueChange. The toggleable is built
        // whether or not the flag is set.
        val heapIgnore = composer.consume(localHeapIgnore)
        sourceInformationMarkerEnd(composer)

        // value is the state the toggle currently shows. The wrapped callback receives the new
        // state that toggleable computes.
        val modifier = Modifier.toggleable(
            value = value,
            enabled = enabled,
            role = role,
            onValueChange = HeapInstrumentation.wrapOnValueChangeBoolean(
                composer,
                true,
                InteractionType.CHANGE,
                heapIgnore,
                onValueChange
            )
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
