/*
 * Immutable screen snapshot that the view model replaces with copies; paging starts at page 1.
 */
package wbmd.mobile.eed.ui.ffqList

import wbmd.mobile.eed.models.FFQItem

data class ScreenState(
    val quizzes: List<FFQItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val endedReached: Boolean = false,
    val page: Int = 1
)
