/*
 * Holds one restart group's captured details (class, method, text, content description, redaction
 * flag and id) as a node of an indexed tree, with parent link and size passed to IndexedTreeNode.
 * The text, description, flag, id, parent and size fields are mutable and can be filled in after
 * construction.
 */
package io.heap.autocapture.compose.tree

import io.heap.autocapture.compose.tree.interfaces.TreeNode

/**
 * @param parent parent node.
 * @param key RestartGroup key.
 * @param isLambda `true` if this node was processed as a lambda.
 */
internal data class RestartGroupTreeNode(
    val shadowRecomposeScope: ShadowRecomposeScope,
    override var parent: TreeNode?,
    override var size: Int,
    val className: String?,
    val methodName: String?,
    var text: String?,
    var contentDescription: String?,
    var heapRedactSetting: Boolean?,
    private val key: Int,
    val isLambda: Boolean,
    val shadowCompositionHash: Int,
    var id: String?
) : IndexedTreeNode(parent, size) {
    override fun toTruncatedString(): String {
        // Binding the var parent to a local value lets the smart casts below apply. The parent is
        // summarized only by scope hash and size, so the string never walks up the chain.
        val parentString = when (val _parent = parent) {
            null -> "null"
            is RestartGroupTreeNode -> "TreeNode(recompose scope = ${_parent.shadowRecomposeScope.hashCode()}. parent size = ${_parent.size}.)"
            else -> "TreeNode(defaults group. parent size = ${_parent.size})"
        }
        val contentDescriptionString = formatText(contentDescription)
        val textString = formatText(text)
        val idString = formatText(id)
        return "RestartGroupTreeNode(key = $key. class = $className. method = $methodName. size = $size. recompose scope = ${shadowRecomposeScope.hashCode()}. text = $textString. contentDescription = $contentDescriptionString. id = $idString. shadow composition hash = $shadowCompositionHash. parent = $parentString.)"
    }

    /**
     * Quoting non-null values keeps an empty string, shown as "", distinct from null.
     */
    private fun formatText(text: String?): String = text?.let { "\"${it}\"" } ?: "null"
}
