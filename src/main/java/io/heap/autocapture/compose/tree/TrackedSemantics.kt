/*
 * Pairs a node's test tag with its content description, either possibly absent.
 */
package io.heap.autocapture.compose.tree

internal data class TrackedSemantics(
    val testTag: String?,
    val contentDescription: String?
)
