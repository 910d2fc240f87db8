/*
 * Builds a clickable modifier during composition whose click handler goes through
 * HeapInstrumentation.wrapOnClick, so the click can be reported as a touch interaction. The
 * instance holds the arguments for Modifier.clickable and is invoked with the composer. It opens a
 * replaceable group, reads the heap-ignore composition local, builds the modifier, then closes the
 * group. That order must hold for the composer's groups to stay balanced.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.foundation.clickable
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

internal class ClickableModifier(
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val onClick: () -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composedModifier: Modifier, composer: Composer, changedFlags: Int): Modifier {
        // Opened with the same key the trace event uses, and closed just before the single return.
        composer.startReplaceableGroup(496655553)
        if (isTraceInProgress()) {
            traceEventStart(
                496655553,
                changedFlags,
                -1,
                "io.heap.autocapture.compose.instrumentation.HeapInstrumentation.instrumentModifierClickableInternal.<anonymous> (HeapInstrumentation.kt:676)"
            )
        }

        sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
        // The ignore flag is read on every invocation and handed to wrapOnClick together with the
        // original onClick.
        val heapIgnore = composer.consume(localHeapIgnore)
        sourceInformationMarkerEnd(composer)

        val modifier = Modifier.clickable(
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

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
