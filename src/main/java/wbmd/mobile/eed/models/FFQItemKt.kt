/*
 * Splits an FFQ item's description into leading text and a final sentence.
 */
package wbmd.mobile.eed.models

import wbmd.mobile.eed.extensions.splitTextIntoSentencesText

val FFQItem.splitDescriptionInTwo: List<String>
    get() {
        // Sentences [A, B, C] give ["A B", "C"]. A null description gives ["", "Take the quiz
        // now!"].
        description?.splitTextIntoSentencesText.let {
            val title = it?.dropLast(1)
            val question = it?.lastOrNull() ?: "Take the quiz now!"

            return listOf(
                title?.joinToString(" ") ?: "",
                question
            )
        }
    }
