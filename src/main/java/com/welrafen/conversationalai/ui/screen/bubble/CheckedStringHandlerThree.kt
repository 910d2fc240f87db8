/*
 * Stateless singleton whose invoke ignores its string argument and returns at once.
 */
package com.welrafen.conversationalai.ui.screen.bubble

internal object CheckedStringHandlerThree : (String) -> Unit {
    override fun invoke(p1: String) {}
}
