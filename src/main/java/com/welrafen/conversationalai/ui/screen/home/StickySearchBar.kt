/*
 * Two home-screen search bars are defined here: a collapsed pill that only reports taps, and an
 * expanded field that keeps its own query text, reports text and focus changes upward, and submits
 * through the keyboard Send action or the send button. Both paint a gradient fill and a gradient
 * border in drawBehind over a transparent Surface, so the custom paint sits on top of the shape's
 * shadow. On every layout pass, the expanded bar records its window bounds and width and hands
 * them to the suggestions popup. The popup appears only when shouldShowSearchSuggestions allows
 * it, given the focus, query and list. When the expanded bar leaves composition, it reports an
 * empty query so the parent's filter is cleared.
 */
package com.welrafen.conversationalai.ui.screen.home

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

// ---------------------------------------------------------------------------
// Sticky search bar
// ---------------------------------------------------------------------------

/**
 * Collapsed sticky search bar.
 *
 * This is a simple tap affordance — not a live text field.
 */
@Composable
fun StickySearchBar(
    modifier: Modifier = Modifier,
    onTap: () -> Unit,
) {
    // The drawBehind lambda captures these brushes, so the drawing always uses the values read at
    // the latest recomposition.
    val heroBrush = heroCardBrush()
    val strokeBrush = searchBarStrokeBrush()
    // RoundedCornerShape clamps corner sizes to half the smaller side, so 200.dp gives a full pill
    // outline. The drawn rects repeat the same radius so the paint lines up with the shadow
    // outline.
    val shape = RoundedCornerShape(200.dp)
    val colors = MaterialTheme.aiSearchColors.homeScreenColors

    // Padding comes before shadow, drawBehind and clickable, so the shadow, the paint and the tap
    // target all cover only the inset area. The 16.dp side margins stay untouched.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            // Elevation 8
            .shadow(elevation = 8.dp, shape = shape)
            // Gradient fill + gradient stroke border
            .drawBehind {
                // The fill is drawn first and the stroke second, so the 1.5.dp border paints over
                // the fill's edge rather than being hidden by it.
                drawRoundRect(
                    brush = heroBrush,
                    cornerRadius = CornerRadius(200.dp.toPx()),
                )
                drawRoundRect(
                    brush = strokeBrush,
                    cornerRadius = CornerRadius(200.dp.toPx()),
                    style = Stroke(width = 1.5.dp.toPx()),
                )
            }
            .clickable { onTap() },
        shape = shape,
        color = Color.Transparent,       // Must be transparent — drawBehind provides the fill
    ) {
        // The end padding is smaller than the start padding because the trailing 36.dp box already
        // leaves space around its 24.dp icon.
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_search_large),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colors.textTertiary,
            )
            // weight(1f) gives the placeholder all width left after the fixed-size icons, which
            // pushes the send icon to the end.
            Text(
                text = stringResource(R.string.ai_home_search_placeholder),
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                color = colors.textTertiary,
                style = AIHomeScreenTokens.body2Style,
            )
            // This box is not clickable. A tap here reaches the Surface's clickable and calls
            // onTap like any other point on the bar.
            Box(
                modifier = Modifier.size(36.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_up_send),
                    contentDescription = stringResource(R.string.ai_home_search_send_content_description),
                    modifier = Modifier.size(24.dp),
                    tint = colors.textTertiary,
                )
            }
        }
    }
}

/**
 * Expanded sticky search bar — focused BasicTextField with stretch behavior and
 * send button.
 *
 * [onSubmit] receives the query; the local field is cleared afterwards.
 */
@Composable
fun ExpandedStickySearchBar(
    modifier: Modifier = Modifier,
    onSubmit: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    suggestions: List<String> = emptyList(),
    onQueryChanged: (String) -> Unit = {},
) {
    val heroBrush = heroCardBrush()
    val strokeBrush = searchBarStrokeBrush()
    // The radius is smaller than the collapsed pill's because this field can grow to six lines,
    // and a 200.dp radius would turn a tall bar into a rounded capsule.
    val shape = RoundedCornerShape(24.dp)
    val colors = MaterialTheme.aiSearchColors.homeScreenColors
    val primaryText = MaterialTheme.aiSearchColors.primaryText

    // The query is remembered, so it survives recomposition but starts empty again whenever the
    // bar re-enters composition.
    var query by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }

    var isFocused by remember { mutableStateOf(false) }
    // These bounds are window pixels of the padded area, and they stay 0 until the first layout.
    // They are state, so each change recomposes the popup with the new position.
    var barTopPx by remember { mutableFloatStateOf(0f) }
    var barBottomPx by remember { mutableFloatStateOf(0f) }
    var barWidthPx by remember { mutableIntStateOf(0) }

    // Capture the latest callback so DisposableEffect can clear without re-binding.
    val latestOnQueryChanged = androidx.compose.runtime.rememberUpdatedState(onQueryChanged)

    // On unmount, clear the query in the parent.
    androidx.compose.runtime.DisposableEffect(Unit) {
        // Through the updated-state holder, this always calls the parent's newest onQueryChanged,
        // even if the lambda changed after the effect started.
        onDispose { latestOnQueryChanged.value("") }
    }

    // Automatically focus the field when the expanded bar appears
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // The Unit key means focus is requested once per entry into composition, not on each
        // recomposition.
        focusRequester.requestFocus()
    }

    // Submits the query and clears local state
    val onSubmitAndClear = {
        if (query.isNotBlank()) {
            // Submitting before clearing ensures onSubmit receives the text. A whitespace-only
            // query such as "   " is blank, so nothing is submitted or cleared.
            onSubmit(query)
            query = "" // Clear local query
            onQueryChanged("") // Notify parent that typing stopped
        }
    }

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .onGloballyPositioned { coords ->
                barTopPx = coords.boundsInWindow().top
                // onGloballyPositioned comes after padding, so these values describe the inset bar
                // that is actually drawn, not the outer margin.
                barBottomPx = coords.boundsInWindow().bottom
                barWidthPx = coords.size.width
            }
            .shadow(elevation = 8.dp, shape = shape)
            .drawBehind {
                drawRoundRect(
                    brush = heroBrush,
                    cornerRadius = CornerRadius(24.dp.toPx()),
                )
                drawRoundRect(
                    brush = strokeBrush,
                    cornerRadius = CornerRadius(24.dp.toPx()),
                    style = Stroke(width = 1.5.dp.toPx()),
                )
            },
        shape = shape,
        color = Color.Transparent,
    ) {
        // Suggestions popup rendered above the search bar.
        if (shouldShowSearchSuggestions(isFocused, query, suggestions)) {
            // The bar's top, bottom and width let the popup position itself above the bar.
            // Choosing a suggestion writes it into query and then submits, so onSubmit receives
            // the suggestion text and the field clears.
            SearchSuggestionsPopup(
                suggestions,
                SuggestionPlacement.Above,
                barTopPx,
                barBottomPx,
                barWidthPx,
                { selected ->
                    query = selected
                    onSubmitAndClear()
                },
            )
        }

        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Once the user types, the search icon is removed, which leaves more width for the
            // text.
            if (query.isEmpty()) {
                Icon(
                    painter = painterResource(R.drawable.ic_search_large),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = colors.textTertiary,
                )
            }

            BasicTextField(
                value = query,
                onValueChange = {
                    if (it != query) {
                        // The guard skips notifying the parent when the new value equals the
                        // current text. The local state is still assigned either way.
                        onQueryChanged(it)            // Fires the callback via the parameter
                    }
                    query = it  // Only tracks the local UI state
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        onFocusChanged(focusState.isFocused)
                        // The parent's onFocusChanged receives every focus event, but the query
                        // filter is updated only on a real transition. For example, focusing with
                        // "cat" typed reports "cat", and blurring reports "".
                        if (focusState.isFocused != isFocused) {
                            isFocused = focusState.isFocused
                            // On blur, clear the filter; on focus, restore it.
                            onQueryChanged(if (focusState.isFocused) query else "")
                        }
                    },
                textStyle = AIHomeScreenTokens.body2Style.copy(color = primaryText),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { onSubmitAndClear() }),
                maxLines = 6,
                cursorBrush = androidx.compose.ui.graphics.SolidColor(colors.cursorBrushColor),
                decorationBox = { innerTextField ->
                    if (query.isEmpty()) {
                        // The placeholder appears only while the query is empty, so it disappears
                        // with the first typed character.
                        Text(
                            text = stringResource(R.string.ai_home_search_placeholder),
                            color = colors.textTertiary,
                            style = AIHomeScreenTokens.body2Style,
                        )
                    }
                    innerTextField()
                },
            )

            // enabled uses the same isNotBlank check as onSubmitAndClear, so the button is
            // disabled exactly when a submit would do nothing.
            IconButton(
                onClick = { onSubmitAndClear() },
                modifier = Modifier.size(36.dp),
                enabled = query.isNotBlank(),
            ) {
                // The accent tint signals that sending is possible. Otherwise the icon matches the
                // tertiary tint of the placeholder.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_up_send),
                    contentDescription = stringResource(R.string.ai_home_search_send_content_description),
                    modifier = Modifier.size(24.dp),
                    tint = if (query.isNotBlank()) MaterialTheme.aiSearchColors.accent else colors.textTertiary,
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Previews
// ---------------------------------------------------------------------------

@Preview(name = "StickySearchBar — light", uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 360, showBackground = true)
@Composable
private fun StickySearchBarPreview() {
    // The preview is wrapped in the app theme so the MaterialTheme.aiSearchColors lookups resolve
    // to the theme's colors.
    WBMDAISearchTheme {
        StickySearchBar(onTap = {})
    }
}

@Preview(name = "ExpandedStickySearchBar — light", uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 360, showBackground = true)
@Composable
private fun ExpandedStickySearchBarPreview() {
    WBMDAISearchTheme {
        // The preview shows the empty state: the search icon, the placeholder and a disabled send
        // button with tertiary tint.
        ExpandedStickySearchBar(onSubmit = {})
    }
}
