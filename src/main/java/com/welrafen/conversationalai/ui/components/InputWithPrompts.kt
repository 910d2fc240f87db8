/*
 * Shows a single-line query field with an optional row of suggested prompts beneath it, and sends
 * both kinds of input through one callback. Typed text is held in the field's own remembered state
 * and is cleared after each send. A prompt tap passes its text along with its index. Typed text
 * passes a null index, so the caller can tell the two kinds of input apart. The field is a
 * BasicTextField drawn with the outlined decoration, which gives it a fixed height and zero
 * padding.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Wraps everything in the app theme and a Surface, so the theme colours read below resolve under
 * that theme.
 */
@Composable
fun InputWithPrompts(
    questions: List<String>,
    onSendClick: (String, Int?) -> Unit
) {
    WBMDAISearchTheme {
        Surface {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.size(14.dp))
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // The text field only reports a string, so this adapter adds the null index
                    // that marks a typed query.
                    RoundedOutlinedTextField(onSendClick = { query ->
                        onSendClick(query, null)
                    })
                }

                // The prompt block animates in and out as the list changes from empty to
                // non-empty; with an empty list only the field and the outer spacers are shown.
                AnimatedVisibility(
                    visible = questions.isNotEmpty()
                ) {
                    Column {
                        Spacer(modifier = Modifier.size(8.dp))
                        // The border uses only the two ends of the prompt gradient list, and each
                        // tap forwards the prompt text and its index unchanged.
                        PromptsUiComponent(
                            modifier = Modifier.fillMaxWidth(),
                            questions = questions,
                            borderColors = listOf(
                                MaterialTheme.aiSearchColors.promptGradient.first(),
                                MaterialTheme.aiSearchColors.promptGradient.last(),
                            )
                        ) { query, index -> onSendClick(query, index) }
                    }
                }

                Spacer(modifier = Modifier.size(14.dp))
            }
        }
    }
}

/**
 * The text lives inside this composable, so a caller cannot read or reset it; a send is the only
 * thing that clears it.
 */
@Composable
fun RoundedOutlinedTextField(onSendClick: (String) -> Unit = {}) {
    var text by remember { mutableStateOf("") }
    // One interaction source is shared by the text field, the decoration box and the container, so
    // they all see the same focus state when choosing colours.
    val interactionSource = remember { MutableInteractionSource() }
    val modifier = Modifier
        .fillMaxWidth()
        .height(48.dp)
    val textStyle = MaterialTheme.typography.bodyLarge.copy(
        color = MaterialTheme.aiSearchColors.inputText
    )
    // The send button is only shown once something has been typed
    val trailingIcon : (@Composable () -> Unit)? = if(text.isNotEmpty()) {
        {
        IconButton(onClick = {
            if (text.isNotEmpty()) {
                // For example, typing "flu" and tapping the button sends "flu" and then empties
                // the field; on the next recomposition the now-empty text also removes the button.
                onSendClick(text)
                text = ""
            }
        }) {
            Icon(
                painter = painterResource(id = R.drawable.ic_conversational_ai_send),
                contentDescription = "Send button",
                tint = if (text.isEmpty()) MaterialTheme.aiSearchColors.disabled else MaterialTheme.aiSearchColors.enabled
            )

        }
    } } else {
        null
    }

    // Focused and unfocused borders get the same colour, so gaining focus does not change the
    // outline.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = MaterialTheme.aiSearchColors.inputText,
        focusedBorderColor = MaterialTheme.aiSearchColors.disabled,
        unfocusedBorderColor = MaterialTheme.aiSearchColors.disabled,
    )
    // With all content padding at zero, the text and icons fit inside the fixed 48 dp height
    // instead of being pushed by the default insets.
    val contentPaddingValues = TextFieldDefaults.contentPaddingWithoutLabel(
        top = 0.dp,
        bottom = 0.dp,
        start = 0.dp,
        end = 0.dp
    )

    // The outlined look comes from the decoration box rather than an OutlinedTextField. This is
    // what lets the height be fixed, and the container's 100 percent corner shape gives fully
    // rounded ends.
    BasicTextField(
        value = text,
        onValueChange = { text = it },
        modifier = modifier,
        textStyle = textStyle,
        singleLine = true,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = text,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = { Text(text = "Ask a question") },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null
                    )
                },
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = contentPaddingValues,
                container = { OutlinedTextFieldDefaults.Container(
                    enabled = true,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = colors,
                    shape = RoundedCornerShape(100),
                    focusedBorderThickness = OutlinedTextFieldDefaults.FocusedBorderThickness,
                    unfocusedBorderThickness = OutlinedTextFieldDefaults.UnfocusedBorderThickness,
                ) }
            )
        }
    )
}

/**
 * Renders the layout with three sample prompts and a callback that ignores every send.
 */
@Preview
@Composable
private fun PreviewInputWithPrompts() {
    val questions = listOf(
        "What is the DDx for Viral Pneumonia",
        "What is the causes for Viral Pneumonia",
        "What is the symptoms for Viral Pneumonia"
    )
    InputWithPrompts(
        questions = questions,
        onSendClick = {_,_ ->}
    )
}
