/*
 * Shows a modal dialog that lists feedback choices, each with a checkbox. SummaryFeedbackDialog
 * copies the caller's choices, sizes a rounded Surface from the screen's dimensions and passes the
 * copies, along with both callbacks, to SummaryFeedbackContent. Choice draws one row of text, a
 * checkbox and a divider. Ticking a box updates the row's own state, writes isSelected into that
 * copied item and then calls the row's callback. Dismissing the dialog from outside its content
 * calls onDismiss(true).
 */
package wbmd.mobile.docscribe.ui.summary.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.summary.FeedbackChoice
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun SummaryFeedbackDialog(
    choices: List<FeedbackChoice>,
    onDismiss: (saveAll: Boolean) -> Unit,
    onSubmit: (choices: List<FeedbackChoice>) -> Unit
) {

    // Choice writes isSelected straight into each item, so the dialog works on deepCopy results
    // rather than the caller's objects. This list is remembered, so a recomposition keeps the
    // same copies and their unsubmitted ticks.
    val feedbackChoices = remember { ArrayList(choices.map { it.deepCopy() }) }

    val configuration = LocalConfiguration.current
    // The height is capped at 80% of the screen. For example, an 800dp screen gives 640dp. Because
    // heightIn only sets a maximum, a short list lets the Surface stay smaller.
    val maxHeight = configuration.screenHeightDp.dp * 0.80f
    // The width is fixed at 90% of the screen, so a 400dp-wide screen gives a 360dp dialog.
    val dialogWidth = configuration.screenWidthDp.dp * 0.9f

    // usePlatformDefaultWidth = false lets dialogWidth take effect rather than the platform's
    // default dialog width. A back press or outside tap reports saveAll as true.
    Dialog(
        onDismissRequest = {
            onDismiss(true)
        }, properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .width(dialogWidth)
                .heightIn(max = maxHeight),
            shape = RoundedCornerShape(16.dp),
        ) {
            // The content gets the remembered copies, so it sees the same objects that Choice
            // writes ticks into.
            SummaryFeedbackContent(
                feedbackChoices,
                onDismiss,
                onSubmit
            )
        }
    }
}

@Composable
fun Choice(feedbackChoice: FeedbackChoice, onCheckedChange: (Boolean) -> Unit) {

    // The tick is seeded once from isSelected. Since remember has no key, a later change to
    // feedbackChoice.isSelected, or a different item in this slot, does not reset it.
    var isChecked by remember { mutableStateOf(feedbackChoice.isSelected) }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = feedbackChoice.text,
                color = Theme.colors.secondary,
                fontSize = 16.sp
            )
            // isChecked redraws the box, isSelected keeps the tick on the item itself, and the
            // caller is told last, after both are set.
            Checkbox(
                checked = isChecked,
                onCheckedChange = {
                    isChecked = it
                    feedbackChoice.isSelected = it
                    onCheckedChange(it)
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = Theme.colors.primary,
                    uncheckedColor = Theme.colors.inversePrimary,
                    checkmarkColor = Theme.colors.onPrimary
                )
            )
        }

        // The divider sits under each row, inside the same Column, so every choice ends with a
        // separator.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .background(Theme.colors.surfaceContainerLowest)
        )
    }
}

@PhonePreview
@Composable
fun SummaryFeedbackDialogPreview() {
    // One item starts selected so the preview shows both checkbox states. The list is long enough
    // to exercise the height cap.
    val choices = listOf(
        FeedbackChoice(text = "AAAA", isSelected = false),
        FeedbackChoice(text = "BBBB", isSelected = false),
        FeedbackChoice(text = "CCCC", isSelected = false),
        FeedbackChoice(text = "DDDD", isSelected = false),
        FeedbackChoice(text = "BBBBs", isSelected = false),
        FeedbackChoice(text = "CCCCd", isSelected = false),
        FeedbackChoice(text = "DDDdD", isSelected = true),
        FeedbackChoice(text = "EEEdE", isSelected = false),
    )
    // The dialog is wrapped in ScribeTheme because Choice reads its colours from Theme.colors.
    ScribeTheme {
        SummaryFeedbackDialog(
            choices = choices,
            onDismiss = {},
            onSubmit = {}
        )
    }
}
