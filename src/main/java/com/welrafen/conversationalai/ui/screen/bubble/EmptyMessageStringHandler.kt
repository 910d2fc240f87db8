/*
 * Callback taking a nullable string, so null is accepted and, like any value, ignored.
 */
package com.welrafen.conversationalai.ui.screen.bubble

internal object EmptyMessageStringHandler : (String?) -> Unit {
    override fun invoke(p1: String?) {}
}
