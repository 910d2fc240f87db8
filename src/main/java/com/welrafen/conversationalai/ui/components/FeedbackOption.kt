/*
 * A parcelable feedback choice: a label plus its position index.
 */
package com.welrafen.conversationalai.ui.components

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedbackOption(
    val label: String,
    val optionIndex: Int
) : Parcelable {

    fun isOtherOption(): Boolean {
        // Matches "Other" in any letter case.
        return label.lowercase() == "other"
    }
}
