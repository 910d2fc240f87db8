/*
 * Handler for a string plus a FeedbackType whose invoke ignores both arguments and does nothing.
 */
package com.welrafen.conversationalai.ui.screen.bubble

import com.welrafen.conversationalaicore.models.FeedbackType

internal object CheckedStringFeedbackHandler : (String, FeedbackType) -> Unit{
    override fun invoke(p1: String, p2: FeedbackType) {}
}
