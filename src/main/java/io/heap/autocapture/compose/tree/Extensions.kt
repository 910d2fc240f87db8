package io.heap.autocapture.compose.tree

import io.heap.autocapture.compose.ComposeAutocaptureSource
import io.heap.autocapture.compose.tree.buffer.AbstractIndexedTreeNodeGapBuffer
import io.heap.autocapture.compose.tree.buffer.GapBuffer
import io.heap.core.api.model.NodeInfo

/**
 * Keeps only the entries that are IndexedTreeNode, so the array can be shorter than the range.
 */
internal fun AbstractIndexedTreeNodeGapBuffer<IndexedTreeNode>.get(
    range: GapBuffer.IndexClosedRange
): Array<IndexedTreeNode> = getRange(range).filterIsInstance<IndexedTreeNode>().toTypedArray()

internal fun List<RestartGroupTreeNode>.toNodeInfoList(): List<NodeInfo> = map {
    NodeInfo.Builder().apply {
        // Only the part before the first hyphen is kept. For example, "Button-x1" becomes
        // "Button".
        val simpleMethodName = it.methodName?.split("-")?.get(0)
        // Names are tried in this order: "Class.method", then the method alone, then the class
        // alone, then "Unknown".
        val className = when {
            simpleMethodName != null && it.className != null -> {
                "${it.className}.$simpleMethodName"
            }
            simpleMethodName != null -> simpleMethodName
            it.className != null -> it.className
            else -> "Unknown"
        }

        setNodeName(className)

        // If any of these is flagged it means we don't want them set at all
        if (!ComposeAutocaptureSource.isTextCaptureDisabled()) {
            // Null text is sent as an empty string. The text is left unset only when capture is
            // disabled.
            val textMessage = it.text ?: ""
            setNodeText(textMessage)
        }

        if (!ComposeAutocaptureSource.isAccessibilityLabelCaptureDisabled()) {
            setAccessibilityLabel(it.contentDescription ?: "")
        }

        // A null or empty id is never set.
        it.id?.takeIf(String::isNotEmpty)?.let { setId(it) }
    }.build()
}

/**
 * Trims each entry, drops empty entries and duplicates, and joins the rest with spaces.
 * Returns `null` if nothing remains.
 */
fun List<String>.normalizeContentDescription(): String? =
    asSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
        .toList()
        .takeIf(List<String>::isNotEmpty)
        ?.joinToString(" ")
