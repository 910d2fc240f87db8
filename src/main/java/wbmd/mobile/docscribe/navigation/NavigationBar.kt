/*
 * Draws a 56dp top app bar with a start-aligned SemiBold title, a navigation slot and a trailing
 * row of actions, taking its colors from Theme.colors. The default navigation slot is an
 * IconButton whose click calls onBackDefault, or does nothing when it is null. Callers can replace
 * that slot by passing navigationIcon.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * onBackDefault is read only by the default navigationIcon, so it has no effect when a custom
 * navigationIcon is passed.
 */
@Composable
fun NavigationBar(
    title: String,
    onBackDefault: (() -> Unit)?,
    navigationIcon: @Composable () -> Unit = {
        IconButton(
            onClick = { onBackDefault?.invoke() },
        ) {

        }
    },
    actions: @Composable RowScope.() -> Unit = {},
) {

    // The actions Row is at least 56dp wide, so the trailing area keeps its space even when
    // actions adds nothing.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                ),
            )
        },
        modifier = Modifier.height(56.dp),
        navigationIcon = navigationIcon,
        actions = {
            Row(
                modifier = Modifier.widthIn(
                    min = 56.dp,
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = actions,
            )
        },
        backgroundColor = Theme.colors.onSurface,
        elevation = 4.dp,
    )
}

@Composable
@PhonePreview
fun PreviewNavigationBar() {
    // The preview passes a no-op back lambda.
    ScribeTheme {
        NavigationBar(
            title = "Router",
            onBackDefault = { },
        )
    }
}
