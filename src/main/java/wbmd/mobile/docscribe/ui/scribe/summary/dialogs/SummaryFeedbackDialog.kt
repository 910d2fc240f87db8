/*
 * Shows a feedback dialog in which the user ticks any number of choices and then submits or
 * cancels them. SummaryFeedbackDialog makes editable copies of the given choices and renders each
 * copy as a Choice row. Each row writes its checkbox state into its copy and then reports it back,
 * so the dialog can recompute whether Submit is enabled. Submit passes the edited copies to
 * onSubmit, while Cancel and an outside dismiss both call onDismiss(true). The preview renders the
 * dialog with sample data inside ScribeTheme.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.scribe.summary.FeedbackChoice

/**
 * Sized from the screen configuration rather than fixed dp values. Because the copies are
 * remembered against the choices list, passing a different list throws away any unsubmitted edits
 * and copies afresh.
 */
@Composable
fun SummaryFeedbackDialog(
    choices: List<FeedbackChoice>,
    onDismiss: (Boolean) -> Unit,
    onSubmit: (List<FeedbackChoice>) -> Unit
){
    // Just making a whole new copy of them in case they cancel their feedback
    val choicesCopy = remember(choices) { ArrayList<FeedbackChoice>(choices.map { it.deepCopy() }) }

    val configuration = LocalConfiguration.current
    val heightDp = configuration.screenHeightDp
    val widthDp = configuration.screenWidthDp

    // For example, an 800dp-tall and 400dp-wide screen gives a maximum height of 640dp and a width
    // of 360dp.
    val maxDialogHeight = (heightDp * 0.80f).dp  // 80% of screen height
    val maxDialogWidth = (widthDp * 0.9f).dp
    val shape = RoundedCornerShape(16.dp)


    // Dismissing by tapping outside or pressing back reports true, the same as the Cancel button.
    Dialog(
        onDismissRequest = {
            onDismiss(true)
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ){
        Surface(
            modifier = Modifier
                .width(maxDialogWidth)
                .heightIn(max = maxDialogHeight)
            ,
            shape = shape
        ){
            // Submit stays disabled until a checkbox is ticked. It is kept inside the Surface so
            // that the list callbacks and the Submit button read the same state.
            val submitEnabled = remember { mutableStateOf(false) }
            Column(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier
                    .wrapContentHeight()
                    .padding(horizontal = 24.dp, vertical = 0.dp)
                    .padding(top=24.dp)

                ){
                    Text(
                        stringResource(R.string.docs_summary_feedback_title),
                        style=TextStyle(
                            color=Theme.colors.secondary,
                            fontSize=24.sp
                        )
                    )
                    Text(
                        stringResource(R.string.docs_summary_feedback_select),
                        style=TextStyle(
                            color=Theme.colors.secondary,
                            fontSize=14.sp
                        ),
                        modifier = Modifier.padding(top=16.dp, bottom = 16.dp)

                    )
                }

                // Weight 1 makes the list take only the space left between the header and the
                // buttons, so a long list scrolls and the buttons stay on screen.
                LazyColumn(modifier = Modifier
                    .weight(1f)

                ) {
                    // Each item is keyed by its text, so every choice text must be unique, because
                    // lazy lists reject duplicate keys.
                    items(
                        count = choicesCopy.size,
                        key = { itemIndex: Int -> choicesCopy[itemIndex].text },
                        itemContent = { itemIndex: Int ->
                            Choice(
                                choicesCopy[itemIndex],
                                onCheckedChange = { checked: Boolean ->
                                    if (checked){
                                        // A newly ticked box always means at least one choice is
                                        // selected, so there is no need to scan the list.
                                        if (!submitEnabled.value){
                                            submitEnabled.value=true
                                        }
                                    } else {
                                        // Choice has already written the unticked state into its
                                        // copy before this callback runs, so the scan sees the
                                        // current selections. For example, unticking the only
                                        // selected choice leaves allUnselected true and disables
                                        // Submit.
                                        var allUnselected=true
                                        choicesCopy.forEach { choice ->
                                            if (choice.isSelected)
                                                allUnselected=false
                                        }

                                        if (allUnselected) {
                                            // The value is written only when it actually changes,
                                            // which avoids needless state writes.
                                            if (submitEnabled.value) {
                                                submitEnabled.value=false
                                            }
                                        } else {
                                            if (!submitEnabled.value) {
                                                submitEnabled.value = true
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    )
                }

                // Bottom buttons
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical=34.dp)
                        .padding(horizontal=36.dp)
                    ,
                    horizontalArrangement = Arrangement.End
                ) {
                    Text(
                        modifier = Modifier
                            .padding(end = 32.dp)
                            .clickable {
                                // Cancel never passes the edited copies anywhere, so the
                                // unsubmitted selections are discarded.
                                onDismiss(true)
                            }
                            .alpha(1f)
                        ,
                        text = stringResource(R.string.docs_cancel),
                        style = TextStyle(
                            color = Theme.colors.primary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.End
                        )
                    )
                    // While disabled, this text ignores clicks, is drawn at 62% opacity and uses
                    // the dimmed surface colour.
                    Text(
                        modifier = Modifier
                            .clickable(submitEnabled.value) {
                                // Receives the whole copied list, including unselected entries, so
                                // the receiver must filter on isSelected.
                                onSubmit(choicesCopy)
                            }
                            .alpha(if (submitEnabled.value) 1f else 0.62f)
                        ,
                        text = stringResource(R.string.docs_submit),
                        style = TextStyle(
                            color = if (submitEnabled.value) Theme.colors.primary else Theme.colors.surfaceDim,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.End
                        )
                    )
                }
            }
        }
    }
}

/**
 * Draws one choice as a text label and a checkbox, followed by a divider. It keeps its own checked
 * state, seeded once from feedbackChoice.isSelected, and on each toggle updates that state, writes
 * the new value into feedbackChoice and only then calls onCheckedChange. The dialog's
 * all-unselected scan depends on that order.
 */
@Composable
fun Choice(
    feedbackChoice: FeedbackChoice, onCheckedChange: (Boolean) -> Unit
){
    // The state is remembered without a key, so it is not re-seeded if a different choice object
    // is later passed to the same row.
    val isSelected = remember { mutableStateOf(feedbackChoice.isSelected) }
    Column(){
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp)
            ,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                feedbackChoice.text,
                color=Theme.colors.secondary,
                fontSize = 16.sp,
            )
            // The three colours are passed by position as the checked box colour, the unchecked
            // box colour and the checkmark colour.
            Checkbox(
                checked = isSelected.value,
                onCheckedChange = {
                    isSelected.value=it
                    feedbackChoice.isSelected = it
                    onCheckedChange(it)
                },
                colors = CheckboxDefaults.colors(
                    Theme.colors.primary,
                    Theme.colors.inversePrimary,
                    Theme.colors.onPrimary
                )
            )
        }

        HorizontalDivider(
            Modifier
                .fillMaxWidth()
                .background(Theme.colors.surfaceContainerLowest)
                )
    }
}


/**
 * The preview supplies eight distinct labels, because duplicate keys would break the list, and
 * pre-selects one of them. Both callbacks are empty.
 */
@PhonePreview
@Composable
fun SummaryFeedbackDialogPreview(){
    val choices: List<FeedbackChoice> = listOf(
        FeedbackChoice("AAAA", isSelected = false),
        FeedbackChoice("BBBB", isSelected = false),
        FeedbackChoice("CCCC", isSelected = false),
        FeedbackChoice("DDDD", isSelected = false),
        FeedbackChoice("BBBBs", isSelected = false),
        FeedbackChoice("CCCCd", isSelected = false),
        FeedbackChoice("DDDdD", isSelected = true),
        FeedbackChoice("EEEdE", isSelected = false),
    )

    ScribeTheme {
        SummaryFeedbackDialog(
            choices,
        {
            // dissmiss
        },
            {
                // submit
            }
        )
    }
}
