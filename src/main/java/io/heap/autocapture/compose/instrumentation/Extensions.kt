/*
 * Provides public Modifier extensions and a test-tag helper. Each forwards its arguments, in the
 * same order, to the matching internal function on HeapInstrumentation and returns that result.
 * Clickable and toggleable each come in two overloads: one without and one with an explicit
 * interaction source and indication. None of these functions inspects or changes its arguments, so
 * any behaviour beyond forwarding lives in HeapInstrumentation.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import io.heap.core.logs.HeapLogger

fun Modifier.instrumentModifierClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = HeapInstrumentation.instrumentModifierClickableInternal(this, enabled, onClickLabel, role, onClick)

/**
 * The nullable interactionSource and indication are passed through unchecked, so
 * HeapInstrumentation must handle null.
 */
fun Modifier.instrumentModifierClickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = HeapInstrumentation.instrumentModifierClickableInternal(this, interactionSource, indication, enabled, onClickLabel, role, onClick)

fun Modifier.instrumentModifierToggleable(
    value: Boolean,
    enabled: Boolean = true,
    role: Role? = null,
    onValueChange: (Boolean) -> Unit
) = HeapInstrumentation.instrumentModifierToggleableInternal(this, value, enabled, role, onValueChange)

/**
 * value comes first here, before interactionSource and indication, matching the parameter order of
 * the internal call.
 */
fun Modifier.instrumentModifierToggleable(
    value: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    role: Role? = null,
    onValueChange: (Boolean) -> Unit
) = HeapInstrumentation.instrumentModifierToggleableInternal(this, value, interactionSource, indication, enabled, role, onValueChange)

// parent function responsible for ensuring that bytecode rewritten instrumented calls work as expected
fun Modifier.instrumentSemanticsModifierSemantics(
    mergeDescendants: Boolean = false,
    properties: (SemanticsPropertyReceiver.() -> Unit)
) = HeapInstrumentation.instrumentSemanticsModifierSemanticsInternal(this, mergeDescendants, properties)

// parent function responsible for ensuring that bytecode rewritten instrumented calls work as expected
fun instrumentModifierTestTag(mod: Modifier, tag: String): Modifier {
    HeapLogger.debug("Attempting to outside instrumentModifierTestTag")
    // mod is passed as both of the first two arguments.
    return HeapInstrumentation.instrumentModifierTestTagInternal(mod, mod, tag)
}
