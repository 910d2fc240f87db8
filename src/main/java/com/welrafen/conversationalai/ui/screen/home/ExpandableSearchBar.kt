package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Draws a rounded, shadowed search field that reports every edit, focus change and submit through
 * its callbacks. It measures its own bounds in the window so a suggestions popup can be placed
 * directly below it, and so the caller can learn where the bar's bottom edge sits.
 */
@Composable
fun ExpandableSearchBar(
    onSubmit: (String) -> Unit,
    onFocused: () -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    onBottomPositionChanged: (Float) -> Unit = {},
    suggestions: List<String> = emptyList(),
    onQueryChanged: (String) -> Unit = {},
) {
    val darkTheme = isSystemInDarkTheme()
    // TextFieldValue.Saver keeps both the text and the cursor selection across recreation. Focus
    // and anchor state use plain remember, so they start again from false and zero.
    var textValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(""))
    }
    var isFocused by remember { mutableStateOf(false) }
    // The anchor values are window coordinates in pixels. They stay at zero until the first layout
    // pass runs onGloballyPositioned.
    var anchorTop by remember { mutableFloatStateOf(0f) }
    var anchorBottom by remember { mutableFloatStateOf(0f) }
    var anchorWidth by remember { mutableIntStateOf(0) }
    // DisposableEffect(Unit) never restarts, so its onDispose lambda is created only once. Reading
    // the callback through rememberUpdatedState makes the dispose call reach the latest
    // onQueryChanged rather than the one from the first composition.
    val currentOnQueryChanged by rememberUpdatedState(onQueryChanged)

    // Report an empty query when leaving the composition
    DisposableEffect(Unit) {
        onDispose {
            currentOnQueryChanged("")
        }
    }

    // The light theme uses a two-stop all-white gradient so that heroBrush is a Brush in both
    // branches. That lets the same drawRoundRect call fill the background in either theme.
    val heroBrush: Brush = if (darkTheme) heroCardBrush() else Brush.linearGradient(listOf(Color.White, Color.White))
    val strokeBrush = searchBarStrokeBrush()
    val radius = 24.dp
    val shape = RoundedCornerShape(radius)
    val accent =  MaterialTheme.aiSearchColors.accent
    val placeholderColor = MaterialTheme.aiSearchColors.homeScreenColors.textTertiary

    // The Surface colour is transparent, so its own background is hidden. The visible background
    // is the fill and stroke painted in drawBehind, using the same 24.dp radius as the shape.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coords ->
                val rect = coords.boundsInWindow()
                // This runs after each layout or position change, so the caller gets a new bottom
                // value whenever the bar moves or grows. For example, the field grows taller as
                // text wraps up to six lines.
                onBottomPositionChanged(rect.bottom)
                anchorTop = rect.top
                anchorBottom = rect.bottom
                anchorWidth = coords.size.width
            }
            .shadow(elevation = 4.dp, shape = shape)
            .drawBehind {
                val r = radius.toPx()
                drawRoundRect(brush = heroBrush, cornerRadius = CornerRadius(r, r))
                drawRoundRect(
                    brush = strokeBrush,
                    cornerRadius = CornerRadius(r, r),
                    style = Stroke(width = 1.5.dp.toPx())
                )
            },
        shape = shape,
        color = Color.Transparent,

    ) {
        // Show suggestions popup anchored using measured bounds
        if (shouldShowSearchSuggestions(
                isFocused = isFocused,
                text = textValue.text,
                suggestions = suggestions,
            )
        ) {
            // The popup is placed below the anchor using the bounds measured above. On a pick, the
            // field is first set to the suggestion with the cursor at its end, then the suggestion
            // is submitted. The field is then cleared in the same callback, so the text left after
            // the pick is empty, and an empty query is reported.
            SearchSuggestionsPopup(
                suggestions = suggestions,
                placement = SuggestionPlacement.Below,
                anchorTopInWindowPx = anchorTop,
                anchorBottomInWindowPx = anchorBottom,
                anchorWidthPx = anchorWidth,
                onSuggestionSelected = { suggestion: String ->
                    textValue =
                        TextFieldValue(suggestion, selection = TextRange(suggestion.length))
                    onSubmit(suggestion)
                    textValue = TextFieldValue("")
                    onQueryChanged("")
                },
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom= 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Search icon
            if (textValue.text.isEmpty()) {
                // The search icon is shown only while the field is empty and disappears as soon as
                // any character is typed.
                Icon(
                    painter = painterResource(id = R.drawable.ic_search_large),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = placeholderColor
                )
            }

            // Text input
            BasicTextField(
                value = textValue,
                onValueChange = { newValue ->
                    // Limit text to 500 characters
                    val limitedText = newValue.copy(text = newValue.text.take(500))
                    if (limitedText.text != textValue.text) {
                        // The query is reported only when the text changes, so a cursor move or
                        // selection change alone triggers no call. If 600 characters are pasted,
                        // the text is cut to the first 500, and onQueryChanged receives those 500.
                        onQueryChanged(limitedText.text)
                    }
                    textValue = limitedText
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
                    .onFocusChanged {
                        // onFocused fires only when focus is gained.
                        if (it.isFocused) {
                            onFocused()
                        }
                        // onFocusChanged is forwarded on every focus event, even when the value
                        // repeats.
                        onFocusChanged(it.isFocused)
                        // The local flag and the query report change only on a real transition.
                        // Losing focus reports an empty query, and regaining focus reports the
                        // current text again.
                        if (isFocused != it.isFocused) {
                            isFocused = it.isFocused
                            // when focus is lost, report an empty query
                            onQueryChanged(if (it.isFocused) textValue.text else "")
                        }
                    },
                textStyle = AIHomeScreenTokens.body2Style.copy(
                    color = MaterialTheme.aiSearchColors.secondaryText
                ),
                maxLines = 6,
                cursorBrush = SolidColor(
                    MaterialTheme.aiSearchColors.homeScreenColors.cursorBrushColor),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // The placeholder and innerTextField share one Box, so the hint sits at
                        // the same top-start position as the text it stands in for.
                        if (textValue.text.isEmpty()) {
                            Text(
                                text = stringResource(R.string.ai_home_search_placeholder),
                                color = placeholderColor,
                                style = AIHomeScreenTokens.body2Style
                            )
                        }
                        innerTextField()
                    }
                }
            )

            // The button is disabled when the text is blank or only whitespace. The isNotBlank
            // check inside onClick repeats that guard. After a submit, the field is cleared and an
            // empty query is reported.
            IconButton(
                onClick = {
                    val text = textValue.text
                    if (text.isNotBlank()) {
                        onSubmit(text)
                        textValue = TextFieldValue("")
                        onQueryChanged("")
                    }
                },
                enabled = !textValue.text.isBlank(),
                modifier = Modifier.size(36.dp),
            ) {
                // The send icon uses the accent colour only while the text is not blank, which
                // matches the button's enabled state.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_up_send),
                    contentDescription = stringResource(R.string.ai_home_search_send_content_description),
                    tint = if (!textValue.text.isBlank()) accent else placeholderColor
                )
            }
        }
    }
}

/**
 * The preview renders the bar without system UI or a preview background. The white Box below
 * supplies the backdrop.
 */
@Preview(name = "ExpandableSearchBarPreview", showSystemUi = false, showBackground = false)
@Composable
private fun ExpandableSearchBarPreview() {
    WBMDAISearchTheme {

        Box(modifier = Modifier
            .padding(start = 0.dp)
            .background(
                Color.White
            )) {
            // Only the two required callbacks are passed. Every other parameter keeps its default
            // of no action or an empty suggestion list, so the suggestions popup never appears in
            // the preview.
            ExpandableSearchBar(
                onSubmit = { },
                onFocused = { },
            )
        }
    }
}
