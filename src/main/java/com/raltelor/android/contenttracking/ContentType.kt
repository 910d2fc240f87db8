/*
 * Declares ten content kinds as plain enum constants with no extra data.
 */
package com.raltelor.android.contenttracking

enum class ContentType {
    ARTICLE, DRUG_MONOGRAPH, CONDITION, PODCAST, INTERACTION, CALCULATOR, CASE_QUIZ, PROCEDURE, VIDEO, QUIZ
}
