/*
 * A closed set of four feedback states, so a `when` over them can be exhaustive.
 */
package com.welrafen.conversationalaicore.models

/** Answer feedback states. */
sealed class FeedbackType {
    data object Good : FeedbackType()
    data object Hidden : FeedbackType()
    data object Na : FeedbackType()
    data object Bad : FeedbackType()
}
