/*
 * Callback for two strings; invoke discards both arguments without any side effect.
 */
package com.welrafen.conversationalai.ui.screen.bubble

internal object CheckedStringPairHandler : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {}
}
