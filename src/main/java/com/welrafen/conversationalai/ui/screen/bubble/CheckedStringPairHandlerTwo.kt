/*
 * Second (String, String) -> Unit singleton; both arguments are ignored when invoked.
 */
package com.welrafen.conversationalai.ui.screen.bubble

internal object CheckedStringPairHandlerTwo : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {}
}
