/*
 * Shared Compose pieces for a bucket search screen: a nested-scroll hook that drops focus when the
 * user scrolls, a loading spinner, a message panel and two dividers. They share no state. Each is
 * called on its own by a screen: the scroll connection goes on a scrolling container, and the
 * others fill the results area or separate rows.
 */
package com.raltelor.android.search.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R

/**
 * The object is built once per composition because remember has no keys, so it keeps the focus
 * manager read on the first composition.
 */
@Composable
fun rememberKeyboardDismissNestedScrollConnection(): NestedScrollConnection {
    val focusManager = LocalFocusManager.current
    return remember {
        object : NestedScrollConnection {
            // Clears focus (hiding the keyboard) as soon as the user scrolls, consuming nothing.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // This runs for each scroll delta, not just the first, so focus is cleared again
                // and again during a drag or fling.
                focusManager.clearFocus()
                return Offset.Zero
            }
        }
    }
}

/**
 * The box takes the whole parent area, so the 48dp spinner sits in the middle of that area, not at
 * its top.
 */
@Composable
fun BucketSearchLoadingContent() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = MaterialTheme.colors.primary,
            strokeWidth = 4.dp
        )
    }
}

@Composable
fun BucketSearchMessageContent(message: String) {
    // The message is pinned to the top, not centered vertically, while the home_background color
    // still fills the full width and height behind it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(R.color.home_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            style = androidx.compose.ui.text.TextStyle(
                color = colorResource(R.color.conversational_ai_titleText),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            ),
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun BucketSearchHeaderDivider() {
    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.divider),
        thickness = 1.dp
    )
}

/**
 * This divider starts 16dp in from the leading edge, while the header divider spans the full
 * width.
 */
@Composable
fun BucketSearchItemDivider() {
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp),
        color = colorResource(R.color.divider),
        thickness = 1.dp
    )
}
