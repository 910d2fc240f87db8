/*
 * Shows a non-focusable popup listing search suggestions beside an anchor, capped in height to the
 * part of the window left between the status bar and the keyboard or navigation bar.
 * SearchSuggestionsPopup reads those bounds from rememberVisibleWindowBounds, turns them into an
 * available height with suggestionPopupAvailableHeight, and draws nothing when
 * hasRoomForSuggestionPopup rejects that height. Because the bounds are refreshed on every
 * pre-draw pass, a keyboard opening or closing recomposes the popup with a new cap. A tap stores
 * the chosen text, disables every row, highlights the tapped one for 120 ms, and only then reports
 * it and clears the stored text.
 */
package com.welrafen.conversationalai.ui.screen.home

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import kotlinx.coroutines.delay

internal const val SUGGESTIONS_POPUP_TEST_TAG = "ai_hub_suggestions_popup"

/**
 * The tag uses the row's list index rather than its text, so duplicate suggestions still get
 * distinct tags.
 */
internal fun suggestionItemTestTag(index: Int): String = "ai_hub_suggestion_$index"

private val SUGGESTION_POPUP_GAP = 4.dp
private val SUGGESTION_POPUP_EDGE_MARGIN = 8.dp
private val SUGGESTION_POPUP_MIN_HEIGHT = 48.dp
/**
 * Padding inside the popup window so the 8.dp shadow has space to draw; the same value also goes
 * to the position provider.
 */
private val SUGGESTION_POPUP_SHADOW_INSET = 12.dp
private val SUGGESTION_POPUP_SHAPE = RoundedCornerShape(20.dp)

@Composable
internal fun SearchSuggestionsPopup(
    suggestions: List<String>,
    placement: SuggestionPlacement,
    anchorTopInWindowPx: Float,
    anchorBottomInWindowPx: Float,
    anchorWidthPx: Int,
    onSuggestionSelected: (String) -> Unit,
) {
    // An empty list has nothing to show, and a non-positive anchor width would produce a popup
    // with no usable width.
    if (suggestions.isEmpty() || anchorWidthPx <= 0) return

    val density = LocalDensity.current
    val gapPx = with(density) { SUGGESTION_POPUP_GAP.roundToPx() }
    val shadowInsetPx = with(density) { SUGGESTION_POPUP_SHADOW_INSET.roundToPx() }
    // Delegating to the State makes this composable recompose whenever the pre-draw listener
    // stores new bounds.
    val visibleWindowBounds by rememberVisibleWindowBounds()
    val visibleWindowTop = visibleWindowBounds.top
    val visibleWindowBottom = visibleWindowBounds.bottom
    // Anchor edges and visible bounds are all window-relative pixels; the result becomes the
    // popup's maximum height below.
    val availableHeightPx = suggestionPopupAvailableHeight(
        placement = placement,
        anchorTopPx = anchorTopInWindowPx,
        anchorBottomPx = anchorBottomInWindowPx,
        visibleTopPx = visibleWindowTop,
        visibleBottomPx = visibleWindowBottom,
        gapPx = gapPx,
        edgeMarginPx = with(density) { SUGGESTION_POPUP_EDGE_MARGIN.roundToPx() },
    )
    val minHeightPx = with(density) { SUGGESTION_POPUP_MIN_HEIGHT.roundToPx() }
    // Returning here drops the Popup from composition, so a popup already on screen disappears
    // once the room shrinks too far.
    if (!hasRoomForSuggestionPopup(availableHeightPx, minHeightPx)) {
        return
    }

    // Only the placement and pixel sizes are keys; the anchor coordinates are not passed to the
    // provider, so moving the anchor does not rebuild it.
    val positionProvider = remember(placement, gapPx, shadowInsetPx) {
        SuggestionPopupPositionProvider(
            placement = placement,
            gapPx = gapPx,
            shadowInsetPx = shadowInsetPx,
        )
    }
    val colors = MaterialTheme.aiSearchColors
    // The delayed effect reads this holder, so it calls the newest callback even if the caller
    // passes a new lambda during the 120 ms wait.
    val currentOnSuggestionSelected by rememberUpdatedState(onSuggestionSelected)
    // Non-null while a tap is being shown; it doubles as the lock that disables all rows.
    var clickedSuggestion by remember { mutableStateOf<String?>(null) }
    val clickedSuggestionValue = clickedSuggestion

    // Show the highlight on the tapped row briefly, then report the selection.
    LaunchedEffect(clickedSuggestionValue) {
        val tapped = clickedSuggestion ?: return@LaunchedEffect
        // If the popup leaves composition during this wait, the effect is cancelled and the
        // selection is never reported.
        delay(120L)
        currentOnSuggestionSelected(tapped)
        clickedSuggestion = null
    }

    Popup(
        popupPositionProvider = positionProvider,
        properties = PopupProperties(
            focusable = false,
        ),
    ) {
        // The outer padding leaves room for the shadow inside the popup.
        val sceneModifier = Modifier
            .padding(SUGGESTION_POPUP_SHADOW_INSET)
            .width(with(density) { anchorWidthPx.toDp() })
            .heightIn(max = with(density) { availableHeightPx.toDp() })
            .shadow(
                elevation = 8.dp,
                shape = SUGGESTION_POPUP_SHAPE,
                ambientColor = Color.Black.copy(alpha = 0.10f),
                spotColor = Color.Black.copy(alpha = 0.10f),
            )
            .clip(SUGGESTION_POPUP_SHAPE)
            .background(colors.sheetBackground)
            .verticalScroll(rememberScrollState())
            .padding(vertical = 8.dp)
            .testTag(SUGGESTIONS_POPUP_TEST_TAG)

        Column(
            modifier = sceneModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            suggestions.forEachIndexed { index, suggestion ->
                val isClicked = suggestion == clickedSuggestion
                Text(
                    text = suggestion,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 32.dp)
                        .background(if (isClicked) colors.homeScreenColors.suggestionHighlightBackground else Color.Transparent)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = clickedSuggestion == null,
                            onClick = remember(suggestion) {
                                { clickedSuggestion = suggestion }
                            },
                        )
                        .padding(
                            horizontal = 12.dp,
                            vertical = 8.dp,
                        )
                        .testTag(suggestionItemTestTag(index)),
                    style = AIHomeScreenTokens.suggestionItemStyle,
                    color = colors.primaryText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
private fun rememberVisibleWindowBounds(): State<VisibleWindowBounds> {
    val view = LocalView.current
    // Computed synchronously on first composition so the first frame already has bounds; it is not
    // keyed on the view.
    val bounds = remember { mutableStateOf(visibleWindowBounds(view)) }
    DisposableEffect(view) {
        // Returning true lets each draw proceed; the listener only refreshes the bounds just
        // before each frame.
        val listener = ViewTreeObserver.OnPreDrawListener {
            bounds.value = visibleWindowBounds(view)
            true
        }
        view.viewTreeObserver.addOnPreDrawListener(listener)
        // Removing the listener on dispose stops it from writing to state after the popup is gone.
        onDispose { view.viewTreeObserver.removeOnPreDrawListener(listener) }
    }
    return bounds
}

private fun visibleWindowBounds(view: View): VisibleWindowBounds {
    val rootView = view.rootView
    val insets = ViewCompat.getRootWindowInsets(view)
    // With no insets available, such as on a detached view, the top falls back to 0.
    val top = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
    // Keyboard and navigation bar are queried together, so the larger bottom obstruction wins; for
    // example, a 2400 px root with a 900 px keyboard gives a bottom of 1500.
    val bottomObstruction = insets
        ?.getInsets(
            WindowInsetsCompat.Type.ime() or
                WindowInsetsCompat.Type.navigationBars(),
        )
        ?.bottom ?: 0
    val imeAwareBottom = rootView.height - bottomObstruction

    // Also clamp the bottom to the window's visible display frame.
    val visibleFrame = Rect()
    view.getWindowVisibleDisplayFrame(visibleFrame)
    // The visible frame is in screen coordinates, so the root's screen y is subtracted; a frame
    // bottom of 1600 with the root at y 100 gives 1500. A bottom of 0 means no frame was reported,
    // and then the inset-based value is used alone.
    val bottom = if (visibleFrame.bottom > 0) {
        val rootLocation = IntArray(2)
        rootView.getLocationOnScreen(rootLocation)
        minOf(imeAwareBottom, visibleFrame.bottom - rootLocation[1])
    } else {
        imeAwareBottom
    }

    return VisibleWindowBounds(
        top = top,
        bottom = bottom,
    )
}
