/*
 * Builds the LazyColumn item block for feedback choices, with one Choice row per entry keyed by
 * its text, so texts must be unique. Each row's selection callback toggles the shared showSubmit
 * state by checking the list's isSelected flags.
 */
package wbmd.mobile.docscribe.ui.summary.dialogs

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import wbmd.mobile.docscribe.ui.summary.FeedbackChoice

/**
 *
 * Implementation of LazyColumn Content.
 *
 * @param showSubmit [MutableState<Boolean>]
 * @param list [ArrayList<FeedbackChoice>]
 *
 * @return LazyColumn Block
 */
internal fun lazyColumnContent(
    list: ArrayList<FeedbackChoice>,
    showSubmit: MutableState<Boolean>
): LazyListScope.() -> Unit =  {
    items(count = list.size,
        key = {
            list[it].text
        }) { index ->
        Choice(list[index]) { select ->
            if (!select) {
                // Starts true and becomes false if any choice in the list still reports
                // isSelected.
                var showSubmitButton = true
                list.forEach { choice ->
                    if (choice.isSelected) {
                        showSubmitButton = false
                    }
                }
                when {
                    // Hides the button only when nothing is selected and it is currently shown;
                    // otherwise a hidden button is shown again.
                    showSubmitButton && showSubmit.value  -> {
                        showSubmit.value = false
                    }
                    !showSubmit.value -> {
                        showSubmit.value = true
                    }
                }
            }
            else
            {
                when {
                    // Selecting any choice shows the button if it is hidden.
                    !showSubmit.value  -> {
                        showSubmit.value = true
                    }
                }
            }
        }
    }
}
