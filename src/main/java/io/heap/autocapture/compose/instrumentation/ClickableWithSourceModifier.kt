/*
 * Builds a clickable modifier that also forwards a caller-owned MutableInteractionSource and an
 * optional Indication to Modifier.clickable, so the caller keeps control of press state and visual
 * feedback. On invocation it opens a replaceable group and reads the heap-ignore composition
 * local. It then wraps onClick through HeapInstrumentation.wrapOnClick as a touch interaction and
 * closes the group before returning the modifier.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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

internal class ClickableWithSourceModifier(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val onClick: () -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composedModifier: Modifier, composer: Composer, changedFlags: Int): Modifier {
        // Every path out of invoke must reach endReplaceableGroup. This method has one return,
        // placed after the group is closed.
        composer.startReplaceableGroup(-906734420)
        if (isTraceInProgress()) {
            traceEventStart(
                -906734420,
                changedFlags,
                -1,
                "io.heap.autocapture.compose.instrumentation.HeapInstrumentation.instrumentModifierClickableInternal.<anonymous> (HeapInstrumentation.kt:733)"
            )
        }

        sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
        // Passed to wrapOnClick along with the original handler. The modifier is built the same
        // way whether or not the flag is set.
        val heapIgnore = composer.consume(localHeapIgnore)
        sourceInformationMarkerEnd(composer)

        val modifier = Modifier.clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = HeapInstrumentation.wrapOnClick(
                composer,
                true,
                InteractionType.TOUCH,
                heapIgnore,
                onClick
            )
        )

        // Guarded by the same check as the trace start, so no trace event is ended while tracing
        // is off.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
