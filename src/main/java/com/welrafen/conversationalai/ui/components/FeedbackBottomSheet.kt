/*
 * Shows a modal bottom sheet where the user picks one or more feedback reasons from the receiver
 * list and reports the choice through a single callback. FeedbackBottomSheet owns the sheet state
 * and wraps every result, including a cancel from the close icon, so that the sheet animates
 * closed before the caller hears about it. A swipe or outside tap dismisses the sheet through the
 * sheet's own handler and reports null directly. BottomSheetContent holds the selection set and
 * the free text, and it rebuilds the option rows, the optional text field and the submit button
 * from that state on each recomposition. FeedbackOptionItem renders one toggleable row.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.material.icons.rounded.Close
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.utils.keyboardAsState
import kotlinx.coroutines.launch

/**
 * A Bottom Sheet wrapper for presenting feedback options.
 *
 * @param presentationStyle The presentation style for the feedback context.
 * @param title The title for the feedback sheet.
 * @param isVisible Whether the bottom sheet should be visible.
 * @param onFeedbackSubmitted Callback that receives the submitted [FeedbackResult] or null if cancelled.
 */
@Composable
fun List<FeedbackOption>.FeedbackBottomSheet(
    presentationStyle: PresentationStyle,
    title: String,
    isVisible: Boolean,
    onFeedbackSubmitted: (FeedbackResult?) -> Unit
) {
    // The sheet state is remembered outside the visibility check, so it persists while isVisible
    // switches between false and true.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    // When isVisible is false, nothing is composed. The caller must set isVisible to false after
    // its callback runs, or the sheet stays on screen.
    if (isVisible) {
        ModalBottomSheet(
            onDismissRequest = { onFeedbackSubmitted(null) },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = MaterialTheme.aiSearchColors.sheetBackground
        ) {
            // The receiver list is passed down as the options, in their original order.
            BottomSheetContent(
                options = this@FeedbackBottomSheet,
                presentationStyle = presentationStyle,
                title = title,
                onFeedbackSubmitted = { result ->
                    coroutineScope.launch {
                        // hide() suspends until the closing animation ends or is interrupted. The
                        // completion handler then runs in both cases.
                        sheetState.hide()
                    }.invokeOnCompletion {
                        // The callback fires only if the sheet really ended up hidden. If hiding
                        // is interrupted and the sheet is still visible, the result is not
                        // delivered.
                        if (!sheetState.isVisible) {
                            onFeedbackSubmitted(result)
                        }
                    }
                }
            )
        }
    }
}

/**
 * The main content of the bottom sheet.
 */
@Composable
private fun BottomSheetContent(
    options: List<FeedbackOption>,
    presentationStyle: PresentationStyle,
    title: String,
    onFeedbackSubmitted: (FeedbackResult?) -> Unit
) {
    // Use imePadding for FullScreen to handle keyboard automatically
    val modifier = if (presentationStyle is PresentationStyle.FullScreen) {
        // Only the FullScreen style pads the content above the on-screen keyboard. Other styles
        // add no keyboard padding.
        Modifier.imePadding()
    } else {
        Modifier
    }

    // State to track which option is selected in this modal
    var selectedFeedback by remember { mutableStateOf<Set<FeedbackOption>>(emptySet()) }
    // The free text is kept only while the option reported as "other" is selected. Deselecting
    // that option resets it to an empty string.
    var otherText by remember { mutableStateOf("") }

    // This value is read as a Boolean and is one of the keys of the scroll effect below.
    val isKeyboardVisible by keyboardAsState()
    val scrollState = rememberScrollState()
    // The text field's decoration box and its outlined container share one interaction source, so
    // both observe the same focus and press state.
    val interactionSource = remember { MutableInteractionSource() }

    // The colours are read once per composition and reused by the header, subtitle, text field and
    // button.
    val aiSearchColors = MaterialTheme.aiSearchColors

    // Scroll to bottom when the keyboard shows while "Other" is selected
    LaunchedEffect(isKeyboardVisible, selectedFeedback) {
        // The effect restarts whenever keyboard visibility or the selection changes. So it also
        // scrolls when "other" is selected while the keyboard is already showing, not only when
        // the keyboard opens. maxValue is the full scroll extent, which brings the text field and
        // the submit button into view.
        if (isKeyboardVisible && selectedFeedback.any { it.isOtherOption() }) {
            // The scroll is animated. If either key changes mid-animation, the effect is cancelled
            // and restarted.
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

    // Bottom Sheet Content
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .verticalScroll(scrollState)
            .padding(horizontal = 16.dp) // 16px horizontal padding
            .padding(top = 16.dp, bottom = 24.dp), // 16px top, 24px bottom
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title Header (with 24px close icon at top right)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title takes its natural width. SpaceBetween then pushes the close button to the
            // far right edge.
            Text(
                text = title,
                color = aiSearchColors.primaryText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.32.sp
            )

            // Closing reports null through the wrapper's callback, so this cancel also waits for
            // the hide animation, unlike a swipe dismissal.
            IconButton(
                onClick = {
                    onFeedbackSubmitted(null)
                },
                modifier = Modifier.size(24.dp)
            ) {
                // The close button is constrained to 24dp, which is smaller than the icon button's
                // default touch size.
                CloseIcon()
            }
        }

        // Spacing 16px below header
        Spacer(modifier = Modifier.height(16.dp))

        // Subtitle ("Please select the reason(s) for your feedback:")
        Text(
            text = "Please select the reason(s) for your feedback:",
            color = aiSearchColors.secondaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = (-0.24).sp,
            lineHeight = 20.sp
        )

        // Spacing 16px below subtitle
        Spacer(modifier = Modifier.height(16.dp))

        // Feedback options list - NO spacing between items
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The index is used only to decide whether a divider follows the row. No divider is
            // drawn after the last option.
            options.forEachIndexed { index, option ->
                val isSelected = selectedFeedback.any { it.label == option.label }
                // Each row receives a lambda that captures its own option, so a toggle adds or
                // removes exactly that entry.
                FeedbackOptionItem(
                    label = option.label,
                    isSelected = isSelected,
                    onSelectionChanged = { newState ->
                        if (newState) {
                            // Set addition ignores an option that is already present. Kotlin's Set
                            // plus and minus return insertion-ordered sets, so the selection keeps
                            // the order in which options were tapped.
                            selectedFeedback = selectedFeedback + option
                        } else {
                            // Clear text when deselecting "Other"
                            if (option.isOtherOption()) {
                                // The text is cleared before the option is removed, so reselecting
                                // "other" later starts with an empty field.
                                otherText = ""
                            }
                            // Removal goes by equality with the option, while the selected check
                            // above goes by label.
                            selectedFeedback = selectedFeedback - option
                        }
                    }
                )

                // Show text field when "Other" is selected
                if (option.isOtherOption() && isSelected) {
                    // When "other" is selected, the text field takes the place of the divider that
                    // would follow that row.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The focused and unfocused colours are identical, so the border and text
                        // look the same with or without focus.
                        val textFieldColors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = aiSearchColors.textDefault,
                            unfocusedTextColor = aiSearchColors.textDefault,
                            focusedContainerColor = aiSearchColors.sheetBackground,
                            unfocusedContainerColor = aiSearchColors.sheetBackground,
                            focusedBorderColor = aiSearchColors.textDefault,
                            unfocusedBorderColor = aiSearchColors.textDefault
                        )

                        // BasicTextField is combined with the outlined decoration box so the code
                        // can set its own 12dp by 8dp padding, 10dp corners and 1dp border. At
                        // 18sp per line, maxLines = 3 lets the field grow to about three lines,
                        // while defaultMinSize keeps it at least 72dp tall.
                        BasicTextField(
                            value = otherText,
                            onValueChange = { otherText = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .defaultMinSize(minHeight = 72.dp),
                            textStyle = TextStyle(
                                color = aiSearchColors.inputText,
                                fontSize = 14.sp,
                                lineHeight = 18.sp
                            ),
                            singleLine = false,
                            maxLines = 3,
                            cursorBrush = SolidColor(aiSearchColors.textDefault),
                            decorationBox = { innerTextField ->
                                OutlinedTextFieldDefaults.DecorationBox(
                                    value = otherText,
                                    innerTextField = innerTextField,
                                    enabled = true,
                                    singleLine = false,
                                    visualTransformation = VisualTransformation.None,
                                    interactionSource = interactionSource,
                                    placeholder = { OtherOptionPlaceholder() },
                                    colors = textFieldColors,
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                                    container = {
                                        OutlinedTextFieldDefaults.Container(
                                            enabled = true,
                                            isError = false,
                                            interactionSource = interactionSource,
                                            colors = textFieldColors,
                                            shape = RoundedCornerShape(10.dp),
                                            focusedBorderThickness = 1.dp,
                                            unfocusedBorderThickness = 1.dp
                                        )
                                    }
                                )
                            }
                        )
                    }
                } else if (index < options.lastIndex) {
                    // Divider between items (except after selected "Other" with text field)
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = MaterialTheme.aiSearchColors.divider
                    )
                }
            }
        }

        // Spacing 16px before button
        Spacer(modifier = Modifier.height(16.dp))

        // Submit Button (full width, 48px height, 16px margin top)
        val isSubmitEnabled = selectedFeedback.isNotEmpty() &&
                !(selectedFeedback.any { it.isOtherOption() } && otherText.isBlank())

        // Submitting needs at least one selection, plus non-blank text whenever "other" is among
        // them. For example, {Other} with "   " leaves the button disabled, while {Factual
        // inaccuracy} alone enables it.
        Button(
            onClick = {
                val result = if (selectedFeedback.any { it.isOtherOption() } && otherText.isNotBlank()) {
                    // Text is attached only when "other" is selected and the text is non-blank.
                    // The list follows the tap order of the selection set, not the display order.
                    FeedbackResult(selectedFeedback.toList(), otherText)
                } else {
                    // This branch covers selections without "other", so the result carries no
                    // text.
                    FeedbackResult(selectedFeedback.toList(), null)
                }
                onFeedbackSubmitted(result)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = isSubmitEnabled,
            shape = CircleShape, // 24px corner radius = full pill capsule
            colors = ButtonDefaults.buttonColors(
                containerColor = aiSearchColors.accent,
                contentColor = aiSearchColors.onAccent,
                disabledContainerColor = aiSearchColors.accent.copy(alpha = 0.5f),
                disabledContentColor = aiSearchColors.onAccent.copy(alpha = 0.5f)
            )
        ) {
            // The label's colour comes from the button's content colours, including the
            // half-transparent colour used while disabled.
            SubmitButtonLabel()
        }

        // Bottom padding 16px
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Individual feedback option with text and checkmark.
 */
@Composable
private fun FeedbackOptionItem(
    label: String,
    isSelected: Boolean,
    onSelectionChanged: (Boolean) -> Unit
) {
    // The colour scheme is read once and shared by the label text and the checkmark tint.
    val aiSearchColors = MaterialTheme.aiSearchColors

    // The whole row is the click target. It reports the opposite of the current state, and the
    // parent decides whether to add or remove the option.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelectionChanged(!isSelected) }
            .padding(vertical = 16.dp), // 16px top/bottom
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Option text - left aligned, 14pt, default color, with horizontal padding 16px
        Text(
            text = label,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f),
            color = aiSearchColors.textDefault,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = (-0.15).sp,
            lineHeight = 16.sp
        )

        // Checkmark - 24px
        // Only show when selected
        if (isSelected) {
            // The checkmark has a null content description, so accessibility services get no
            // spoken cue for the selected state from it.
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = aiSearchColors.enabled
            )
        } else {
            // An empty 24dp spacer holds the checkmark's place, so the label width does not shift
            // when an option is toggled.
            Spacer(modifier = Modifier.size(24.dp))
        }

        // An empty spacer with 8dp of padding on each side takes up 16dp, which leaves a trailing
        // gap after the checkmark.
        Spacer(modifier = Modifier.padding(horizontal = 8.dp))
    }
}

// ==================== PREVIEWS ====================

@Composable
private fun CloseIcon() {
    // "Close" is the content description that accessibility services announce for the close
    // button.
    Icon(Icons.Rounded.Close, "Close", tint = MaterialTheme.aiSearchColors.primaryText)
}

/**
 * The outlined decoration box shows this placeholder only while the free text is empty.
 */
@Composable
private fun OtherOptionPlaceholder() {
    Text("Please provide additional details", color = MaterialTheme.aiSearchColors.disabled, fontSize = 14.sp)
}

/**
 * The label has no colour of its own, so the Button's enabled or disabled content colour applies.
 */
@Composable
private fun SubmitButtonLabel() {
    Text("Submit Feedback", fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 24.sp)
}

/**
 * Renders the content without the modal sheet, using the FullScreen style so the keyboard-padding
 * branch is the one previewed.
 */
@Preview
@Composable
private fun PreviewFeedbackBottomSheet() {
    // The seven sample options include one labelled "Other", so the text-field path can be tried
    // in an interactive preview.
    val options = listOf(
        FeedbackOption("Factual inaccuracy", 1),
        FeedbackOption("Omitted key information", 2),
        FeedbackOption("Included unnecessary detail", 3),
        FeedbackOption("Misinterpreted question", 4),
        FeedbackOption("Oversimplified information", 5),
        FeedbackOption("Language/grammar issues", 6),
        FeedbackOption("Other", 7)
    )

    // The callback does nothing here, so submit and close have no visible effect in the preview.
    BottomSheetContent(
        options = options,
        presentationStyle = PresentationStyle.FullScreen(""),
        title = "Example Assistant",
        onFeedbackSubmitted = { /* Preview */ }
    )
}

/**
 * Shows a single row in its selected state, with the checkmark visible.
 */
@Preview
@Composable
private fun PreviewFeedbackOptionItem() {
    // isSelected is fixed at true and the callback ignores clicks, so tapping the row does not
    // toggle it.
    FeedbackOptionItem(
        label = "Factual inaccuracy",
        isSelected = true,
        onSelectionChanged = { /* Preview */ }
    )
}
