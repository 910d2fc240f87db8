/*
 * Builds a toggleable modifier that also forwards a caller-owned MutableInteractionSource and an
 * optional Indication to Modifier.toggleable. On invocation it opens a replaceable group and reads
 * the heap-ignore composition local. It wraps onValueChange through
 * HeapInstrumentation.wrapOnValueChangeBoolean as a change interaction, builds the modifier and
 * closes the group, in that order.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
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

internal class ToggleableWithSourceModifier(
    private val value: Boolean,
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val role: Role?,
    private val onValueChange: (Boolean) -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composedModifier: Modifier, composer: Composer, changedFlags: Int): Modifier {
        // The key matches the one given to traceEventStart below. The group is paired with
        // endReplaceableGroup before the single return.
        composer.startReplaceableGroup(-1671807618)
        if (isTraceInProgress()) {
            traceEventStart(
                -1671807618,
                changedFlags,
                -1,
                "io.heap.autocapture.compose.instrumentation.HeapInstrumentation.instrumentModifierToggleableInternal.<anonymous> (HeapInstrumentation.kt:841)"
            )
        }

        sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
        val heapIgnore = composer.consume(localHeapIgnore)
        sourceInformationMarkerEnd(composer)

        // source and indication pass through unchanged, so whoever owns the source can still
        // observe press interactions.
        val modifier = Modifier.toggleable(
            value = value,
            interactionSource = source,
            indication = indication,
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

        // Guarded like the trace start, so nothing is ended while tracing is off.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
