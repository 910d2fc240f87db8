/*
 * Builds the app's top navigation bars in Compose. NavigationBar picks Material3's TopAppBar for
 * start or end titles and CenterAlignedTopAppBar for centered ones. Both bars share one theme
 * color set and trailing actions wrapped by balancedActions. ModalNavigationBar draws its own
 * column instead: a small rounded handle above a row of leading icon, optional title and actions.
 * Each bar falls back to a locally built 18.sp semibold secondary-color style when titleTextStyle
 * is null.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Draws a sheet-style header. The leading and trailing slots both have a 56.dp minimum width, so a
 * weighted title between them sits centered whenever neither slot's content grows past 56.dp. For
 * example, a 48.dp icon and no actions still give two 56.dp slots, leaving the title box centered.
 */
@Composable
fun ModalNavigationBar(
    title: String? = null,
    titleTextStyle: TextStyle? = null,
    backgroundColor: Color = Theme.colors.onSurface,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    // This style is rebuilt on every composition and is used only when the caller passes no
    // titleTextStyle.
    val defaultTitleStyle = TextStyle(
        color = Theme.colors.secondary,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Start
    )

    Column(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 10.dp gap and the handle sit above the row inside the same background, so the whole
        // header reads as one surface.
        Spacer(Modifier.height(10.dp))
        RoundedBar()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .padding(horizontal = 1.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Row(
                modifier = Modifier.widthIn(min = 56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                navigationIcon()
            }

            // With a null title no weighted Box is added, and SpaceBetween pushes the two slots to
            // opposite edges.
            title?.let {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    // Inside the let this uses title rather than it; the smart cast makes both
                    // non-null here.
                    Text(
                        text = title,
                        style = titleTextStyle ?: defaultTitleStyle,
                    )
                }
            }

            Row(
                modifier = Modifier.widthIn(min = 56.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                actions()
            }
        }

    }

}

/**
 * Draws a 40 by 6 dp pill; RoundedCornerShape(50) rounds by half the height, giving fully round
 * 3.dp ends.
 */
@Composable
private fun RoundedBar() {
    Box(
        modifier = Modifier
            .width(40.dp)
            .height(6.dp)
            .background(
                color = Theme.colors.secondary.copy(alpha = 0.5f),
                shape = RoundedCornerShape(50)
            )
    )

}

/**
 * Chooses the Material3 bar by titleAlignment and passes the same icon, actions and colors to both
 * kinds.
 */
@Composable
fun NavigationBar(
    title: String,
    onBackDefault: (() -> Unit)? = null,
    titleAlignment: NavigationTitleAlignment = NavigationTitleAlignment.START,
    titleTextStyle: TextStyle? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {

    // A caller-supplied navigationIcon replaces this default entirely, so onBackDefault is then
    // ignored.
    val navIcon: @Composable () -> Unit = navigationIcon ?: {
        // remember keyed on onBackDefault keeps one click lambda across recompositions and swaps
        // it only when the callback changes. With a null callback the button still takes clicks
        // but does nothing.
        val onBack: () -> Unit = remember(onBackDefault) { { onBackDefault?.invoke() } }
        IconButton(onClick = onBack) {
        }
    }

    val defaultTitleStyle = TextStyle(
        color = Theme.colors.secondary,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Start,
    )

    // Container and scrolled container share one color, so the bar does not change tint when
    // content scrolls under it.
    val colors = TopAppBarColors(
        containerColor = Theme.colors.onSurface,
        scrolledContainerColor = Theme.colors.onSurface,
        navigationIconContentColor = Theme.colors.secondary,
        titleContentColor = Theme.colors.secondary,
        actionIconContentColor = Theme.colors.secondary,
    )

    val balanced = balancedActions(actions)

    when (titleAlignment) {
        // START and END share TopAppBar and differ only in the Box alignment below. The inner else
        // only satisfies exhaustiveness, because CENTER never reaches this branch.
        NavigationTitleAlignment.START, NavigationTitleAlignment.END -> TopAppBar(
            title = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = when (titleAlignment) {
                        NavigationTitleAlignment.START -> Alignment.CenterStart
                        NavigationTitleAlignment.END -> Alignment.CenterEnd
                        else -> Alignment.CenterStart
                    },
                ) {
                    Text(
                        text = title,
                        style = titleTextStyle ?: defaultTitleStyle,
                    )
                }
            },
            navigationIcon = navIcon,
            actions = balanced,
            colors = colors,
        )

        // CenterAlignedTopAppBar centers the title itself, so no full-width Box is needed here.
        NavigationTitleAlignment.CENTER -> CenterAlignedTopAppBar(
            title = {
                Text(
                    text = title,
                    style = titleTextStyle ?: defaultTitleStyle,
                )
            },
            navigationIcon = navIcon,
            actions = balanced,
            colors = colors,
        )
    }

}

// Wraps the actions in an end-aligned row that is at least 56.dp wide.
fun balancedActions(content: @Composable RowScope.() -> Unit): @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.widthIn(min = 56.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) { content() }
}

/**
 * Renders both bar kinds stacked with empty slots, separated by a 26.dp spacer.
 */
@PhonePreview
@Composable
private fun PreviewNavigationBar() {
    Column(horizontalAlignment = Alignment.Start) {
        NavigationBar(
            title = "Navigation Bar",
            titleAlignment = NavigationTitleAlignment.START,
            actions = {
            },
        )

        Spacer(Modifier.height(26.dp))

        ModalNavigationBar(
            title = "Title",
            navigationIcon = {
            },
            actions = {
            },
        )

    }
}

/**
 * Maps each alignment to its text alignment one-to-one.
 */
private val NavigationTitleAlignment.toTextAlign: TextAlign
    get() = when (this) {
        NavigationTitleAlignment.START -> TextAlign.Start
        NavigationTitleAlignment.CENTER -> TextAlign.Center
        NavigationTitleAlignment.END -> TextAlign.End
    }

/**
 * Maps each alignment to a vertically centered box alignment at the matching horizontal edge.
 */
private val NavigationTitleAlignment.toAlignment: Alignment
    get() = when (this) {
        NavigationTitleAlignment.START -> Alignment.CenterStart
        NavigationTitleAlignment.CENTER -> Alignment.Center
        NavigationTitleAlignment.END -> Alignment.CenterEnd
    }
