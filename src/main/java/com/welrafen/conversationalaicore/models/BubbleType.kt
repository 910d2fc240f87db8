/*
 * Closed set of three singleton states, so an exhaustive when needs no else branch.
 */
package com.welrafen.conversationalaicore.models

sealed class BubbleType {
    data object Sending : BubbleType()
    data object Sent : BubbleType()
    data object SendingFailed : BubbleType()
}
