package com.welrafen.conversationalai.ui.screen

// No-op handler for HeaderCell
internal object HeaderCellLambda : (String) -> Unit {
    /**
     * Ignores the text and does nothing. One shared instance serves every caller.
     */
    override fun invoke(text: String) {
    }
}
