/*
 * Holds a dimension as an integer plus a code string; the sentinels -1 and -2 stand for
 * match_parent and wrap_content.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

@Serializable(with = SizeSerializer::class)
class Size(val value: Int, val code: String) {
    companion object {
        const val MATCH_PARENT = -1
        const val WRAP_CONTENT = -2

        val MatchParent = Size(MATCH_PARENT, "match_parent")
        val WrapContent = Size(WRAP_CONTENT, "wrap_content")
    }
}
