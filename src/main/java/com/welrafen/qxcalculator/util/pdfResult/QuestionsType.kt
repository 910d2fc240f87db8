/*
 * Type strings that selectQuestionType matches against Question.type to pick a converter.
 */
package com.welrafen.qxcalculator.util.pdfResult

enum class QuestionsType(val value: String) {
    NUMERIC("numeric_input"),
    MULTIPLE("multiple_choice"),
    DATE("date_input"),
    DAYS("days_input")
}
