/*
 * Renders a chat input card whose trailing buttons depend on the ButtonState receiver. Typed text
 * and spoken text both pass through clampToInputLimit into one local inputValue, which is reported
 * to the caller on each change. The text field's layout result sets a multiline flag, and that
 * flag switches the decoration between two layouts. In the one-line layout the buttons sit at the
 * center end. In the multiline layout the text scrolls inside a 240dp area with a draggable
 * scrollbar, and the buttons sit at the bottom end. A mic press checks the RECORD_AUDIO
 * permission, asks for it if needed, and starts listening only once it is granted.
 */
package com.welrafen.conversationalai.ui.components

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.composed
import androidx.core.content.ContextCompat

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.utils.keyboardAsState
import com.welrafen.conversationalai.ui.utils.rememberVoiceToTextState
import com.welrafen.conversationalaicore.chat.ButtonState

/**
 * All input state lives inside this composable, so the caller only sees it through callbacks.
 * inputFieldState fires on every edit, every speech result and every keyboard show or hide.
 * onInputActiveChanged reports true while the text is non-blank or voice input is listening. The
 * focus flag passed out is not the text field's real focus; it follows keyboard visibility.
 */
@Composable
fun ButtonState.InputFieldCard(
    modifier: Modifier = Modifier,
    initialText: String = "",
    placeholderText: String = "Ask anything",
    inputFieldState: (text: String, isFocused: Boolean) -> Unit = { _, _ -> },
    onInputActiveChanged: (isActive: Boolean) -> Unit = { },
    onMicClick: () -> Unit = {},
    onSendClick: (text: String) -> Unit = {},
    onStopStreamingClick: () -> Unit = {},
) {
    // remember has no key, so initialText is read and clamped only on the first composition; later
    // changes to that argument are ignored.
    var inputValue by remember { mutableStateOf(clampToInputLimit(initialText)) }
    // This keyboard visibility value is what feeds inputFieldFocusState below and the border alpha
    // of 0.4 or 0.2.
    val isKeyboardVisible by keyboardAsState()
    val shape = RoundedCornerShape(size = 24.dp)
    var inputFieldFocusState by remember { mutableStateOf(false) }
    var isMultilineState by remember { mutableStateOf(false) }
    // Holds the card width in pixels from onSizeChanged. It stays 0 until the first measure, and
    // onTextLayout skips its width test while it is 0.
    var containerWidthPx by remember { mutableIntStateOf(0) }
    // One scroll state is shared by verticalScroll and draggableScrollbar, so the drawn thumb and
    // the dragged thumb both track the real scroll position.
    val scrollState = rememberScrollState()

    val density = LocalDensity.current

    val context = LocalContext.current

    // A speech result replaces the whole input rather than appending to it, and it is clamped to
    // the same limit as typed text.
    val voiceToTextState = rememberVoiceToTextState { spokenText ->
        inputValue = clampToInputLimit(spokenText)
        inputFieldState(inputValue, inputFieldFocusState)
    }

    // Only a granted result starts listening; a denial leaves the state unchanged, with no message
    // shown.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { permissionGranted ->
            if (permissionGranted) {
                voiceToTextState.startListening()
            }
        }
    )

    // Keyed on maxValue, this reruns whenever the content height changes, for example when a new
    // line wraps, and scrolls to the bottom so the newest line stays in view.
    LaunchedEffect(scrollState.maxValue) {
        scrollState.animateScrollTo(scrollState.maxValue)
    }

    // Hiding the keyboard therefore counts as losing focus, even if the text field still holds it.
    LaunchedEffect(key1 = isKeyboardVisible) {
        inputFieldFocusState = isKeyboardVisible
        inputFieldState(inputValue, inputFieldFocusState)
    }
    // Reruns only when the text or the listening flag changes. With "  " as input and no
    // listening, it reports false, because isNotBlank ignores whitespace.
    LaunchedEffect(key1 = inputValue, key2 = voiceToTextState.isListening) {
        onInputActiveChanged(inputValue.isNotBlank() || voiceToTextState.isListening)
    }

    // The modifier order matters here. The shadow is drawn first, then the background and border
    // with the same 24dp corners are drawn over it. The 12dp horizontal padding comes last, so it
    // insets the content inside the border rather than the border itself.
    Box(
        modifier = modifier
            .fillMaxWidth(fraction = 1F)
            .heightIn(min = 52.dp, max = 320.dp)
            .onSizeChanged { size ->
                containerWidthPx = size.width
            }
            .drawBehind {
                // The framework paint's shadow layer has a 14dp blur, is offset 7dp downward and
                // uses 12% black. The background drawn next covers the rect itself, so what is
                // seen is mostly the shadow spilling past the edges.
                drawIntoCanvas { canvas ->
                    val paint = Paint().apply {
                        this.asFrameworkPaint().run {
                            setShadowLayer(
                                14.dp.toPx(),
                                0f,
                                7.dp.toPx(),
                                Color(0f, 0f, 0f, 0.12f).toArgb()
                            )
                        }
                    }

                    canvas.drawRoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        radiusX = 24.dp.toPx(),
                        radiusY = 24.dp.toPx(),
                        paint = paint
                    )
                }
            }
            .background(
                color = MaterialTheme.aiSearchColors.sheetBackground,
                shape = shape
            )
            .border(
                border = BorderStroke(
                    width = 1.dp,
                    color = MaterialTheme.aiSearchColors.enabled.copy(alpha = if (inputFieldFocusState) 0.4f else 0.2f),
                ),
                shape = shape
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The placeholder below uses its own style with half alpha and no line height, so it is
        // not styled exactly like the text.
        val textStyle = TextStyle(
            color = MaterialTheme.aiSearchColors.inputText,
            fontSize = 16.sp,
            fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
            lineHeight = 24.sp,
        )
        // Every edit is clamped before it is stored. onTextLayout sets isMultilineState, which the
        // decoration box reads to choose its layout. For example, at density 2.5 with a 1000px
        // container, the buttons take 225px and the padding takes 60px. Single-line text 730px
        // wide gives 955 > 940, so the field goes multiline.
        BasicTextField(
            value = inputValue,
            onValueChange = {
                inputValue = clampToInputLimit(it)
                inputFieldState(inputValue, inputFieldFocusState)
            },
            modifier = Modifier.padding(vertical = 10.dp),
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
            keyboardActions = KeyboardActions(onSend = {
                onSendClick(inputValue)
            }),
            singleLine = false,
            onTextLayout = { textLayoutResult ->
                val lineCount = textLayoutResult.lineCount
                val iconWidth = with(density) { 90.dp.toPx() }
                val verticalPadding = with(density) { 24.dp.toPx() }
                val textWidth = textLayoutResult.size.width

                // Switch to the multiline layout once the text wraps or would run under the buttons.
                isMultilineState = lineCount > 1 ||
                    (containerWidthPx > 0 && inputValue.isNotEmpty() &&
                        textWidth + iconWidth > containerWidthPx - verticalPadding)
            },
            cursorBrush = SolidColor(MaterialTheme.aiSearchColors.textDefault),

            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart
                ) {
                    // The 40dp bottom padding leaves room for the buttons aligned at BottomEnd.
                    // Past 240dp the text scrolls. draggableScrollbar is placed before
                    // verticalScroll, so it measures and draws over the fixed viewport rather than
                    // the scrolled content. The trailing 8dp end padding keeps the text clear of
                    // the thumb, which is drawn 4dp from the right edge.
                    val heightAndScrollModifier = if (isMultilineState) {
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 40.dp)
                            .heightIn(max = 240.dp)
                            .draggableScrollbar(
                                state = scrollState,
                                thumbColor = MaterialTheme.aiSearchColors.inputText.copy(alpha = 0.20f),
                                thumbWidth = 4.dp
                            ).verticalScroll(scrollState).padding(end = 8.dp)
                    } else {
                        // The 48dp end padding reserves space for the trailing button, which
                        // overlaps this area at CenterEnd. That button is 32dp, plus an 8dp spacer
                        // when the send or stop group shows.
                        Modifier
                            .fillMaxWidth()
                            .padding(end = 48.dp)
                    }

                    Column(
                        modifier = heightAndScrollModifier.align(Alignment.CenterStart)
                    ) {
                        Box {
                            // The placeholder shares a Box with innerTextField, so the caret draws
                            // over it. It disappears on the first character, even a space.
                            if (inputValue.isEmpty()) {
                                Text(
                                    text = placeholderText,
                                    style = TextStyle(
                                        color = MaterialTheme.aiSearchColors.inputText.copy(alpha = 0.5f),
                                        fontSize = 16.sp,
                                    ),
                                )
                            }
                            innerTextField()
                        }
                    }

                    Box(
                        modifier = Modifier
                            .align(if (isMultilineState) Alignment.BottomEnd else Alignment.CenterEnd)
                    ) {
                        // this@InputFieldCard passes the card's ButtonState receiver down. In the
                        // mic handler the outer onMicClick runs before the permission check, so it
                        // fires even if permission is later denied. After the send callback the
                        // input is cleared, and that clearing goes through no clampToInputLimit or
                        // inputFieldState call.
                        this@InputFieldCard.InputButtons(
                            inputValue = inputValue,
                            isVoiceAvailable = voiceToTextState.isAvailable,
                            isListening = voiceToTextState.isListening,
                            onMicClick = {
                                onMicClick()
                                if (ContextCompat.checkSelfPermission(
                                        context, Manifest.permission.RECORD_AUDIO
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    // Permission is already held, so listening starts right away
                                    // without the launcher.
                                    voiceToTextState.startListening()
                                } else {
                                    // The result arrives in the launcher's onResult above, which
                                    // starts listening only if permission is granted.
                                    launcher.launch(Manifest.permission.RECORD_AUDIO)
                                }
                            },
                            onStopListeningClick = {
                                voiceToTextState.stopListening()
                            },
                            onSendClick = {
                                onSendClick(inputValue)
                                inputValue = ""
                            },
                            onStopStreamingClick = onStopStreamingClick
                        )
                    }
                }
            },
        )
    }

}

/**
 * Shows at most one of two animated groups, because their visibility conditions are exact
 * opposites term by term. Both can be hidden at once, for example with SendButton, empty text and
 * voice unavailable, which leaves no button at all.
 */
@Composable
private fun ButtonState.InputButtons(
    inputValue: String,
    isVoiceAvailable: Boolean,
    isListening: Boolean,
    onMicClick: () -> Unit,
    onStopListeningClick: () -> Unit,
    onSendClick: (text: String) -> Unit,
    onStopStreamingClick: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        // The mic shows only when voice is available, nothing is listening, the trimmed text is
        // empty and the receiver is not StopStreaming.
        AnimatedVisibility(
            visible = isVoiceAvailable && !isListening && inputValue.trim()
                .isEmpty() && this@InputButtons !is ButtonState.StopStreaming,
            enter = expandHorizontally() + scaleIn() + fadeIn(),
            exit = shrinkHorizontally() + scaleOut() + fadeOut()
        ) {
            IconButton(onClick = onMicClick, modifier = Modifier.size(32.dp)) {
                Icon(
                    painter = painterResource(R.drawable.ic_mic),
                    contentDescription = "Voice input",
                    modifier = Modifier.size(32.dp),
                    tint = MaterialTheme.aiSearchColors.accent,
                )
            }
        }

        // This group shows while listening, when the trimmed text is non-empty, or whenever the
        // receiver is StopStreaming, even if the text is empty.
        AnimatedVisibility(
            visible = isListening || inputValue.trim()
                .isNotEmpty() || this@InputButtons is ButtonState.StopStreaming,
            enter = expandHorizontally() + scaleIn() + fadeIn(),
            exit = shrinkHorizontally() + scaleOut() + fadeOut()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The 8dp gap sits inside the animated group, so it expands and collapses together
                // with the button.
                Spacer(modifier = Modifier.width(8.dp))
                when (val buttonState = this@InputButtons) {
//                    can be send text or stop speaking button
                    is ButtonState.SendButton -> {
                        // While voice input is listening, the send slot turns into a
                        // stop-listening button, so sending has to wait until listening ends.
                        if (isListening) {
                            IconButton(
                                onClick = onStopListeningClick,
                                modifier = Modifier.size(32.dp)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_conversational_ai_stop_generating),
                                    contentDescription = "Stop voice input",
                                    modifier = Modifier.size(32.dp),
                                    tint = MaterialTheme.aiSearchColors.enabled
                                )
                            }
                        } else {
                            IconButton(
                                onClick = { onSendClick(inputValue) },
                                modifier = Modifier.size(32.dp)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_conversational_ai_send),
                                    contentDescription = "Send",
                                    modifier = Modifier.size(32.dp),
                                    tint = MaterialTheme.aiSearchColors.accent
                                )
                            }
                        }
                    }

//                    can be enabled or disabled
                    is ButtonState.StopStreaming -> {
                        // A disabled StopStreaming state still shows its icon, greyed with the
                        // disabled color, and ignores taps.
                        IconButton(
                            enabled = buttonState.isEnabled,
                            onClick = onStopStreamingClick,
                            modifier = Modifier.size(32.dp)
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_conversational_ai_stop_generating),
                                contentDescription = "Stop",
                                modifier = Modifier.size(32.dp),
                                tint = if (buttonState.isEnabled) MaterialTheme.aiSearchColors.enabled else MaterialTheme.aiSearchColors.disabled
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Previews the empty, one-line SendButton layout, where voice availability decides whether the mic
 * shows.
 */
@Preview
@Composable
fun PreviewInputFieldCard() {
    WBMDAISearchTheme {
        ButtonState.SendButton.InputFieldCard()
    }
}

/**
 * Counted in UTF-16 chars, so a character outside the BMP, such as most emoji, uses 2 of the 500.
 */
const val MAX_INPUT_LENGTH = 500

// Cuts the text to maxLength without leaving a dangling high surrogate at the end.
fun clampToInputLimit(text: String, maxLength: Int = MAX_INPUT_LENGTH): String {
    // Text at or under the limit is returned unchanged.
    if (text.length <= maxLength) return text
    val clamped = text.take(maxLength)
    val lastChar = clamped.lastOrNull()
    // Example: a 501-char text whose chars 499 and 500 form a surrogate pair. take(500) ends on
    // the high surrogate, so dropLast returns 499 chars.
    return if (lastChar != null && lastChar.isHighSurrogate()) clamped.dropLast(1) else clamped
}

/**
 * Draws a scroll thumb over the viewport and lets a vertical drag near the right edge move it.
 * composed gives each use its own drag state. The thumb size and drag math both come from the
 * viewport height and state.maxValue, so the thumb stays under the finger. Nothing is drawn and
 * dragging does nothing while maxValue is 0.
 */
private fun Modifier.draggableScrollbar(
    state: ScrollState,
    thumbColor: Color,
    thumbWidth: Dp = 6.dp,
    padding: Dp = 4.dp,
    minThumbHeight: Dp = 24.dp,
    hitTestWidth: Dp = 40.dp,
): Modifier = composed {
    // Set only when a drag starts inside the hit strip. It is read by both the gesture handler and
    // the drawing code, where it brightens the thumb.
    var isDragging by remember { mutableStateOf(false) }
    // Holds the y of the last drag event, so each move scrolls by the step since that event, not
    // since the start.
    var dragStartOffset by remember { mutableFloatStateOf(0f) }

    return@composed this
        .pointerInput(state.maxValue) {
            // Drags starting within hitTestWidth of the right edge move the thumb.
            detectVerticalDragGestures(
                onDragStart = { offset ->
                    isDragging = offset.x >= size.width - hitTestWidth.toPx()
                    dragStartOffset = offset.y
                },
                onDragEnd = { isDragging = false },
                onDragCancel = { isDragging = false },
                onVerticalDrag = { change, _ ->
                    if (isDragging && state.maxValue > 0) {
                        // The change is consumed so that verticalScroll underneath does not also
                        // scroll the content in the opposite direction.
                        change.consume()
                        val viewportHeight = size.height.toFloat()
                        // Example: a 240px viewport with maxValue 480 gives 240/720*240 = 80px of
                        // thumb, raised to 24dp if smaller.
                        val thumbHeight = (viewportHeight / (state.maxValue + viewportHeight) * viewportHeight)
                            .coerceAtLeast(minThumbHeight.toPx())
                        val trackSpace = viewportHeight - thumbHeight
                        // When the thumb is as tall as the viewport, there is no track to divide
                        // by, so the drag is ignored.
                        if (trackSpace > 0f) {
                            val delta = change.position.y - dragStartOffset
                            dragStartOffset = change.position.y
                            // Continuing the example, the track is 160px, so a 10px finger move
                            // scrolls 10/160*480 = 30px. dispatchRawDelta applies it at once,
                            // without animation.
                            state.dispatchRawDelta(delta / trackSpace * state.maxValue)
                        }
                    }
                },
            )
        }
        .drawWithContent {
            // The content is drawn first so the thumb paints on top of the text.
            drawContent()
            if (state.maxValue > 0) {
                val totalHeight = size.height
                val viewportHeight = totalHeight
                val scrollableHeight = state.maxValue.toFloat()
                val contentHeight = scrollableHeight + viewportHeight
                val viewportRatio = viewportHeight / contentHeight
                // This is the same formula as in the drag handler. The two must stay equal, or the
                // thumb would drift from the finger.
                val thumbHeight = (totalHeight * viewportRatio).coerceAtLeast(minThumbHeight.toPx())

                // Example: value 240 of maxValue 480 gives a fraction of 0.5, so with 160px of
                // track the thumb top sits at 80px.
                val scrollFraction = state.value.toFloat() / scrollableHeight
                val availableScrollSpace = totalHeight - thumbHeight
                val thumbOffset = scrollFraction * availableScrollSpace

                // copy replaces whatever alpha the caller's thumbColor had with 0.8 while dragging
                // and 0.4 otherwise.
                val color = if (isDragging) thumbColor.copy(alpha = 0.8f) else thumbColor.copy(alpha = 0.4f)
                // The thumb's right edge sits padding from the viewport's right edge, inside the
                // 40dp hit strip.
                val x = size.width - thumbWidth.toPx() - padding.toPx()

                drawRoundRect(
                    color = color,
                    topLeft = Offset(x, thumbOffset),
                    size = Size(thumbWidth.toPx(), thumbHeight),
                    cornerRadius = CornerRadius(thumbWidth.toPx() / 2),
                )
            }
        }
}
