/*
 * Draws a header row with a back button, a search field that takes the remaining width, and an AI
 * tool button. The query text is owned by the caller: the field shows the `query` it is given and
 * reports changes through `onQueryChange`. Typing and the clear button report the new text with
 * `false`. The keyboard's search action reports the current text with `true` and hides the soft
 * keyboard. The file also provides four composable icon lambdas, each pairing a drawable with its
 * content description and either a tint or a fixed size.
 */
package com.raltelor.android.search.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raltelor.android.R
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource

/**
 * Search header with a back button, the search field and an AI tool button.
 */
@Composable
fun BucketSearchSearchHeader(
    query: String,
    onBackClick: () -> Unit,
    onAIToolBarButtonClick: () -> Unit,
    onQueryChange: (String, Boolean) -> Unit,
) {
    // `statusBarsPadding` comes before `background` in the modifier chain, so the header colour is
    // painted only below the status-bar inset and not behind it.
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .background(colorResource(R.color.headerBackground)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 44dp size is applied before the 4dp start padding, so the padding is taken from
        // inside that 44dp box rather than added to it.
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .size(44.dp)
                .padding(start = 4.dp)
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                tint = colorResource(R.color.colorPrimary)
            )
        }
        // `SearchTextField` is declared on `RowScope`, so it can use `weight(1f)` to fill whatever
        // width the two icon buttons leave free.
        SearchTextField(
            query = query,
            onQueryChange = onQueryChange,
        )
        IconButton(
            onClick = onAIToolBarButtonClick,
            modifier = Modifier.padding(end = 10.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_ai_search_sparkle),
                contentDescription = stringResource(R.string.search_ai_hub_tool_decription),
                tint = colorResource(R.color.colorPrimary),
            )
        }
    }
}

/**
 * The Boolean given to `onQueryChange` tells a submit (`true`, from the keyboard search action
 * only) apart from a plain edit or clear (`false`).
 */
@Composable
private fun RowScope.SearchTextField(
    query: String,
    onQueryChange: (String, Boolean) -> Unit
) {
    // This can be null when no software keyboard controller is available, which is why the hide
    // call at submit uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val searchFieldTextStyle = SearchTextStyles.searchField
    // The field is controlled: it always shows `query`. If the caller does not pass each reported
    // value back in, typed characters will not appear.
    TextField(
        value = query,
        modifier = Modifier
            .weight(1f)
            .padding(vertical = 18.dp, horizontal = 12.dp),
        textStyle = searchFieldTextStyle,
        onValueChange = { newValue ->
            onQueryChange(newValue, false)
        },
        singleLine = true,
        leadingIcon = {
            Icon(imageVector = Icons.Outlined.Search, contentDescription = stringResource(id = R.string.cd_search))
        },
        trailingIcon = if (query.isNotEmpty()) {
            {
                // The trailing slot gets a clear button only while `query` is non-empty. Otherwise
                // null is passed, so the slot is removed and no space is kept for it.
                IconButton(onClick = {
                    onQueryChange("", false)
                }) {
                    Icon(Icons.Filled.Close, stringResource(R.string.bucket_search_clear_entry))
                }
            }
        } else {
            null
        },
        placeholder = {
            Text(
                text = stringResource(id = R.string.search_hint_reference),
                color = colorResource(R.color.hint_color),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = searchFieldTextStyle,
            )
        },
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = colorResource(R.color.home_search_bar_background),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            leadingIconColor = colorResource(R.color.colorAccent),
            cursorColor = MaterialTheme.colors.primary
        ),
        shape = RoundedCornerShape(8.dp),
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = remember(query, onQueryChange, keyboardController) {
                {
                    // This submits the `query` captured when the lambda was built. The `remember`
                    // is keyed on `query`, `onQueryChange` and the keyboard controller, so the
                    // lambda is rebuilt whenever any of them changes. That keeps the submitted
                    // text the same as the displayed text.
                    onQueryChange(query, true)
                    keyboardController?.hide()
                }
            }
        ),
    )
}

/**
 * Back-arrow icon tinted with `drugs_action_bar_icon_tint`, meant to be placed in a composable
 * icon slot.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_back_white),
        contentDescription = stringResource(R.string.back),
        tint = colorResource(R.color.drugs_action_bar_icon_tint)
    )
}

/**
 * AI search image at a fixed 48dp. It is drawn as an `Image` with no tint, so the drawable keeps
 * its own colours.
 */
internal val aiSearchIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_ai_search_sparkle),
        contentDescription = stringResource(R.string.title_activity_ai_search),
        modifier = Modifier.size(48.dp)
    )
}

/**
 * Clear icon that uses the same tint as `backIcon`.
 */
internal val clearIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.baseline_close_24),
        contentDescription = stringResource(R.string.clear),
        tint = colorResource(R.color.drugs_action_bar_icon_tint)
    )
}

/**
 * Search icon at a fixed 24dp with no tint of its own, so the surrounding content colour applies.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.home_search),
        contentDescription = stringResource(R.string.search),
        modifier = Modifier.size(24.dp)
    )
}
