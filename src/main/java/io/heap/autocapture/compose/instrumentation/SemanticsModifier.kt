/*
 * Applies a semantics modifier and also reports its test tag and content description to the
 * current composition's processors. It reads the heap-ignore local, then remembers the
 * composition's processors filtered to ProcessableGroupCallProcessor. It runs the properties block
 * against a SemanticsRecorder and schedules a SemanticsDescriptionAction when the values differ
 * from those last reported. The applied semantics replay that recorder.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import io.heap.autocapture.compose.localHeapIgnore
import io.heap.autocapture.compose.tree.interfaces.ProcessableGroupCallProcessor
import io.heap.autocapture.compose.tree.receiver.SemanticsRecorder

internal class SemanticsModifier(
    private val mergeDescendants: Boolean,
    private val properties: SemanticsPropertyReceiver.() -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composedModifier: Modifier, composer: Composer, changedFlags: Int): Modifier {
        composer.startReplaceableGroup(1679952447)
        if (isTraceInProgress()) {
            traceEventStart(
                1679952447,
                changedFlags,
                -1,
                "io.heap.autocapture.compose.instrumentation.HeapInstrumentation.instrumentSemanticsModifierSemanticsInternal.<anonymous> (HeapInstrumentation.kt:975)"
            )
        }

        sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
        val heapIgnore = composer.consume(localHeapIgnore)
        sourceInformationMarkerEnd(composer)

        // When ignored, the original properties block is applied as it is, with no processor
        // lookup, recording or reporting.
        if (heapIgnore) {
            val modifier = composedModifier.then(Modifier.semantics(mergeDescendants, properties))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return modifier
        }

        val composition = composer.composition
        val recomposeScope = HeapInstrumentation.recomposeScopeOrThrow(composer)

        // processors of this composition, fetched again when the composition changes
        sourceInformationMarkerStart(composer, 1157296644, "CC(remember)P(1):Composables.kt#9igjgp")
        val compositionChanged = composer.changed(composition)
        var rememberedProcessors = composer.rememberedValue()
        // Composer.Empty marks a slot that was never written. So the lookup runs on first
        // composition, and again whenever changed reports a different composition object.
        if (compositionChanged || rememberedProcessors === Composer.Empty) {
            rememberedProcessors = HeapInstrumentation.getOrCreateProcessorsForComposition(composition)
            composer.updateRememberedValue(rememberedProcessors)
        }
        sourceInformationMarkerEnd(composer)
        val processors = rememberedProcessors as List<*>

        sourceInformationMarkerStart(composer, 1157296644, "CC(remember)P(1):Composables.kt#9igjgp")
        val processorsChanged = composer.changed(processors)
        var rememberedSemanticsProcessors = composer.rememberedValue()
        if (processorsChanged || rememberedSemanticsProcessors === Composer.Empty) {
            // Recomputed only when the processor list compares unequal to the one seen last time.
            // Processors of any other kind are dropped.
            rememberedSemanticsProcessors = processors.filterIsInstance<ProcessableGroupCallProcessor>()
            composer.updateRememberedValue(rememberedSemanticsProcessors)
        }
        sourceInformationMarkerEnd(composer)
        @Suppress("UNCHECKED_CAST")
        val semanticsProcessors = rememberedSemanticsProcessors as List<ProcessableGroupCallProcessor>

        if (semanticsProcessors.isEmpty()) {
            // no-op until some processor needs it
            val modifier = composedModifier.then(Modifier.semantics(mergeDescendants, properties))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return modifier
        }

        sourceInformationMarkerStart(composer, -492369756, "CC(remember):Composables.kt#9igjgp")
        var rememberedLastState = composer.rememberedValue()
        // Created once for this call site and kept across recompositions. The check below
        // therefore compares against the last reported values, not the last observed ones.
        if (rememberedLastState === Composer.Empty) {
            rememberedLastState = SemanticsLastState()
            composer.updateRememberedValue(rememberedLastState)
        }
        sourceInformationMarkerEnd(composer)
        val recorder = rememberedLastState as SemanticsLastState

        // initialize the recorder so that we may peek into the properties.
        val semanticsRecorder = SemanticsRecorder()
        // Running properties against the recorder captures testTag and contentDescription, which
        // are read right after.
        properties(semanticsRecorder)

        val tag = semanticsRecorder.testTag
        val desc = semanticsRecorder.contentDescription

        // Example: a first pass with tag "save" and desc null, against stored null/null, reports
        // and stores the values. An identical pass skips. If both later become null, nothing is
        // reported and "save" stays stored, so a return to "save" is skipped too.
        if ((tag != null || desc != null) && (recorder.tag != tag || recorder.desc != desc)) {
            recorder.tag = tag
            recorder.desc = desc
            // The stored pair is updated before the task goes to the executor, so reporting runs
            // outside this composition call.
            HeapInstrumentation.executor.execute(
                SemanticsDescriptionAction(semanticsProcessors, recomposeScope, tag, desc)
            )
        }

        // The applied block is SemanticsReplayProperties over this recorder, so the node's
        // semantics come from whatever replayInto writes.
        val modifier = composedModifier.then(
            Modifier.semantics(mergeDescendants, SemanticsReplayProperties(semanticsRecorder))
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}

// Tag and description last reported to the processors.
private class SemanticsLastState {
    /**
     * Both fields start null and are written together, only when a report is scheduled.
     */
    var tag: String? = null
    var desc: List<String>? = null
}
