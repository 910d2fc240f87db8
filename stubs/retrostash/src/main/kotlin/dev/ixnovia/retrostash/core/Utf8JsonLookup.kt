// Stand-in for the retrostash library's JSON lookup (not served by the registry): finds the first
// primitive value stored under a key anywhere in a UTF-8 JSON document.
package dev.ixnovia.retrostash.core

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

object Utf8JsonLookup {

    /** Depth-first search; strings, numbers and booleans count as primitives, null does not. */
    fun findFirstPrimitiveByKey(bytes: ByteArray, key: String): String? {
        val root = runCatching { JSONTokener(String(bytes, Charsets.UTF_8)).nextValue() }.getOrNull()
        return find(root, key)
    }

    private fun find(node: Any?, key: String): String? = when (node) {
        is JSONObject -> {
            val direct = node.opt(key)
            if (direct != null && direct !is JSONObject && direct !is JSONArray && direct != JSONObject.NULL) {
                direct.toString()
            } else {
                node.keys().asSequence().firstNotNullOfOrNull { find(node.opt(it), key) }
            }
        }
        is JSONArray -> (0 until node.length()).firstNotNullOfOrNull { find(node.opt(it), key) }
        else -> null
    }
}
