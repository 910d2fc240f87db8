/*
 * Nullable-string callback whose empty invoke body ignores every input, including null.
 */
package com.welrafen.conversationalai.ui.screen.bubble

internal object EmptyStringHandler : (String?) -> Unit {
    override fun invoke(p1: String?) {
    }
}
