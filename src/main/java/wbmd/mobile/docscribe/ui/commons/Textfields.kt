/*
 * Defines themed Compose text inputs and a preview that shows them. Two of them wrap Material3
 * TextField, strip leading whitespace before passing edits up, send the IME Done action and clicks
 * to optional callbacks, and hide the indicator line. The third is a multi-line editor that takes
 * the caller's TextFieldValue and keeps its own height state. A hidden, transparent copy of the
 * text reports its laid-out height, and that height caps how far a drag handle in the bottom-end
 * corner can stretch the box. While the editor is focused, the handle is hidden and the content
 * scrolls to the bottom whenever the cursor sits at the end of the text.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * Outlined variant with 16dp top padding, a 1dp outline border with 4dp rounded corners, and a
 * transparent container when disabled. Edits are passed up with leading whitespace trimmed, so
 * typing "  note" reports "note". The caller owns value, so nothing changes on screen unless
 * onValueChange writes the new text back.
 */
@Composable
fun ScribeTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onValueChange: (String) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeHolder: @Composable (() -> Unit)? = null,
    onTap: (() -> Unit)? = null,
    onDone: (() -> Unit)? = null
) {
    // UI
    TextField(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(
                color = Theme.colors.background,
                shape = RoundedCornerShape(4.dp)
            )
            .border(
                width = 1.dp,
                color = Theme.colors.outline,
                shape = RoundedCornerShape(4.dp)
            )
            .clickable {
                // Runs on a click anywhere the modifier covers; with onTap null the click does
                // nothing.
                onTap?.invoke()
            },
        value = value,
        enabled = enabled,
        readOnly = readOnly,
        onValueChange = { onValueChange(it.trimStart().toString()) },
        placeholder = placeHolder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                onDone?.invoke()
            }
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Theme.colors.secondary,
            unfocusedTextColor = Theme.colors.secondary,
            disabledTextColor = Theme.colors.outline,
            focusedContainerColor = Theme.colors.background,
            unfocusedContainerColor = Theme.colors.background,
            disabledContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent
        ),
    )
}

/**
 * Search variant with no border or top padding, clipped to 8dp rounded corners on the primary
 * container color, which stays the same when disabled. Input handling matches ScribeTextField:
 * leading whitespace is trimmed before onValueChange, and Done calls onDone.
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onValueChange: (String) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeHolder: @Composable (() -> Unit)? = null,
    onTap: (() -> Unit)? = null,
    onDone: (() -> Unit)? = null
) {
    // UI
    TextField(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Theme.colors.primaryContainer,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                onTap?.invoke()
            },
        value = value,
        placeholder = placeHolder,
        onValueChange = { onValueChange(it.trimStart().toString()) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        readOnly = readOnly,
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onDone?.invoke()
            }
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Theme.colors.secondary,
            unfocusedTextColor = Theme.colors.secondary,
            disabledTextColor = Theme.colors.outline,
            focusedContainerColor = Theme.colors.primaryContainer,
            unfocusedContainerColor = Theme.colors.primaryContainer,
            disabledContainerColor = Theme.colors.primaryContainer,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent
        ),
    )
}

/**
 * Multi-line editor whose height is set by dragging rather than by its content. The drawn height
 * is manualHeight clamped to minHeight..maxAutoHeight, so maxAutoHeight must not be below
 * minHeight or coerceIn throws. The default focusRequester is remembered per call site; pass one
 * in to move focus from outside.
 */
@Composable
fun ResizableTextField(
    value: TextFieldValue,
    placeholder: String? = null,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    minHeight: Dp = 100.dp,
    maxAutoHeight: Dp = 500.dp,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onFocusChanged: ((Boolean) -> Unit)? = null
) {
    val density = LocalDensity.current
    // Pixel height of the hidden measuring field's layout, which is the basis for the drag limit.
    var measuredTextHeight by remember { mutableIntStateOf(0) }
    // User-chosen height; it starts at minHeight and changes only through the drag handle.
    var manualHeight by remember { mutableStateOf(minHeight) }
    // True while a drag is in progress; it freezes measuredTextHeight so the drag limit doesn't
    // shift under the finger.
    var isResizing by remember { mutableStateOf(false) }
    // Mirrors the inner field's focus and gates both auto-scroll and the resize handle.
    var isFocused by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    // Convert measured text height from pixels to dp.
    val measuredTextHeightDp = with(density) { measuredTextHeight.toDp() }
    // Slack added to the measured text height when computing the drag limit, so the box can grow a
    // little past the text.
    val errorDp = 20.dp

    // Keyed on the cursor end, so it reruns whenever the cursor moves; typing at the end moves it
    // and restarts the effect, cancelling any scroll still pending.
    LaunchedEffect(value.selection.end) {
        // Scrolls only with the cursor at the very end of non-empty text. With "abc" and the
        // cursor at 3 of 3 it scrolls, but an edit in the middle does not.
        if (isFocused && value.selection.end == value.text.length && value.text.isNotEmpty()) {
            // The short wait lets the new layout settle, so scrollState.maxValue includes the
            // latest line before the scroll.
            delay(100)
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

    // Height comes only from manual resizing and never from content.
    val effectiveHeight = manualHeight

    // The outer box holds the size, border and focus requester. With the defaults, a manualHeight
    // of 620dp still draws at 500dp because of the clamp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .height(effectiveHeight.coerceIn(minHeight, maxAutoHeight))
            .border(width = 1.dp, color = Theme.colors.outline)
            .background(Theme.colors.background)
    ) {
        // The visible editor forwards every TextFieldValue to the caller unchanged, without the
        // trimming the two fields above apply.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
                .onFocusChanged { focusState ->
                    isFocused = focusState.isFocused
                    onFocusChanged?.invoke(focusState.isFocused)
                },
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            ),
            maxLines = Int.MAX_VALUE,
            cursorBrush = SolidColor(Theme.colors.primary),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    // Hidden text field to measure the full text height
                    BasicTextField(
                        value = value.text,
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                            .alpha(0f),
                        enabled = false,
                        readOnly = true,
                        textStyle = TextStyle(
                            color = Color.Transparent,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        maxLines = Int.MAX_VALUE,
                        onTextLayout = { layoutResult ->
                            if (!isResizing) {
                                // Records the full text height. The measuring field sits inside
                                // the scrolling box with no height limit, so long text reports its
                                // whole height rather than just the visible part.
                                measuredTextHeight = layoutResult.size.height
                            }
                        }
                    )

                    // Placeholder if text is empty:
                    if (value.text.isBlank()) {
                        // Shown for blank text, including whitespace-only text, at 40% alpha.
                        Text(
                            text = placeholder ?: "", // Fallback to an empty string if null
                            modifier = Modifier
                                .padding(8.dp)
                                .align(Alignment.TopStart),
                            style = TextStyle(
                                color = Theme.colors.secondary.copy(alpha = 0.4f),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                    // Drawn last so the real editable text lies above the measuring copy and the
                    // placeholder.
                    innerTextField()
                }
            }
        )

        // The handle exists only while the field is unfocused, so resizing can't happen during
        // typing.
        if (!isFocused) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(24.dp)
                    .pointerInput(measuredTextHeightDp) {
                        // pointerInput is keyed on measuredTextHeightDp, so the detector restarts
                        // with the fresh height whenever the text height changes. manualHeight is
                        // state and is read fresh on each drag event.
                        detectDragGestures(
                            onDragStart = { isResizing = true },
                            onDragEnd = { isResizing = false },
                            onDragCancel = { isResizing = false },
                        ) { _, dragAmount ->
                            // Convert drag delta from px to dp.
                            val dragHeight = with(density) { dragAmount.y.toDp() }
                            // Calculate new height based on existing manualHeight.
                            val maxHeight = if (measuredTextHeightDp + errorDp < minHeight)
                                // Worked numbers with minHeight 100dp: a measured 60dp gives 80dp,
                                // which is under the minimum, so the limit becomes 120dp; a
                                // measured 300dp gives a limit of 320dp. Either way the limit is
                                // above minHeight, so the coerceIn below always has a valid range.
                                minHeight + errorDp
                            else
                                measuredTextHeightDp + errorDp
                            // Drag deltas add up. At 150dp a 30dp downward drag gives 180dp, while
                            // an upward drag has a negative y and shrinks the box.
                            val newHeight = (manualHeight + dragHeight)
                            // Allow manual resizing between minHeight and the current max.
                            manualHeight = newHeight.coerceIn(minHeight, maxHeight)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // Drag indicator whose content description comes from the docs_resize string
                // resource.
                ScribeIcon(
                    icon = ScribeIcons.DRAGGABLE,
                    modifier = Modifier.size(16.dp),
                    description = UIText.StringResource(R.string.docs_resize).asString(),
                    tint = Theme.colors.scrim
                )
            }
        }
    }
}


/**
 * Preview showing the two single-line fields on fixed text and a resizable field holding a long
 * sample paragraph.
 */
@PhonePreview
@Composable
fun PreviewDCTextField() {
    // Fixed text with no-op callbacks, so the first two fields display it but ignore typing.
    val text = remember { "DCTextfield" }
    var state by remember {
        mutableStateOf(
            TextFieldValue(
                "Mrs. Smith presents with difficulty breathing, particularly after walking or engaging in activities around the house. She reports that this issue worsened significantly last week, making it challenging to care for her granddaughters. She has gained approximately 7 pounds since her last visit, and she notices swelling in her ankles. She expresses concern about her breathing and a desire to avoid hospitalization. She admits to not taking her furosemide (water pill) as prescribed, primarily due to its diuretic effects interfering with her daily activities."
            )
        )
    }
    ScribeTheme {
        Column(
            modifier = Modifier
                .background(Theme.colors.background)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(
                space = 16.dp,
                alignment = Alignment.Top
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ScribeTextField(
                value = text,
                onValueChange = {},
            )

            SearchTextField(
                value = text,
                onValueChange = {},
            )

            // Empty button that moves the cursor to the end of the text; because the effect keys
            // on selection end, this triggers the scroll to the bottom when the field is focused.
            Button(
                onClick = {
                    state = state.copy(selection = TextRange(state.text.length))
                }
            ) {
            }

            // Edits write back into state, so this field reflects typing, unlike the two above.
            ResizableTextField(
                value = state,
                onValueChange = { state = it },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
