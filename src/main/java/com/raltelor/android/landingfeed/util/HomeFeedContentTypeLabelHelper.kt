/*
 * Maps a content type string to a label and its drawable resource. The string is trimmed and
 * lowercased with the root locale, then matched exactly against each label's typeString, so " Fast
 * Five Quiz " finds FAST_FIVE_QUIZ.
 */
package com.raltelor.android.landingfeed.util

import androidx.annotation.DrawableRes
import com.raltelor.android.R

import java.util.Locale

object HomeFeedContentTypeLabelHelper {
    enum class Label(val typeString: String, val drawableRes: Int) {
        COMMENTARY("commentary", R.drawable.ic_commentary),
        QUIZ("quizzes", R.drawable.ic_quiz),
        /**
         * Shares its drawable with QUIZ, so both quiz types show the same icon.
         */
        FAST_FIVE_QUIZ("fast five quiz", R.drawable.ic_quiz),
        MEDBRIEF("clinical summary", R.drawable.ic_medbrief);

        companion object {
            fun fromTypeString(typeString: String?): Label? {
                if (typeString == null || typeString.isBlank()) return null

                val normalizedType = typeString.trim().lowercase(Locale.ROOT)
                return values().find { it.typeString == normalizedType }
            }
        }
    }

    @DrawableRes
    fun getContentTypeDrawableRes(contentType: String?): Int? {
        // Null, blank or unmatched types give null, so callers must handle a missing icon.
        return Label.fromTypeString(contentType)?.drawableRes
    }
}
