/*
 * Singleton callback over one string; invoke accepts any string and does nothing.
 */
package com.welrafen.conversationalai.ui.screen.bubble

internal object CheckedStringHandler : (String) -> Unit {
    override fun invoke(p1: String) {}
}
