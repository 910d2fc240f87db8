/*
 * Classifies how an answer choice's reveal row is highlighted.
 */
package wbmd.mobile.nativearticles.domain.qna

enum class ChoiceOutcome { Correct, IncorrectUserPick, Neutral }
