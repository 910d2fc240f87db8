/*
 * Another (String) -> Unit singleton; calling it has no effect.
 */
package com.welrafen.conversationalai.ui.screen.bubble

internal object CheckedStringHandlerTwo : (String) -> Unit {
    override fun invoke(p1: String) {}
}
