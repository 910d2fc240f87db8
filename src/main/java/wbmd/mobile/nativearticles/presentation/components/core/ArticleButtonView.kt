/*
 * Draws a pill-shaped clickable row whose fill or border and whose content color come from an
 * ArticleButtonStyle and the article theme colors. The style chooses between a solid fill and a
 * 1dp accent border. The resulting content color and the bodyLarge text style are handed to the
 * content lambda through composition locals. Disabled buttons stop taking clicks and are dimmed,
 * unless a Filled style supplies its own disabled colors. Two previews render both variants in
 * enabled and disabled states.
 */
package wbmd.mobile.nativearticles.presentation.components.core

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Content runs in a RowScope, so callers can place icons and text side by side. onClick never
 * fires while enabled is false, because clickable receives the same flag.
 */
@Composable
internal fun ArticleButtonView(
    modifier: Modifier = Modifier,
    style: ArticleButtonStyle = ArticleButtonStyle.Outlined,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit
) {

    val articleColors = LocalArticleColors.current
    val shape = CircleShape

    // A disabled filled button with its own disabled colors keeps full opacity.
    val isDisabledStyled =
        !enabled &&
                style is ArticleButtonStyle.Filled &&
                (style.disabledBackground != null ||
                        style.disabledContent != null)

    // For a disabled Filled button the fill is chosen from disabledBackground, then background,
    // then the theme accent, so a disabled Filled() with no colors set still shows the accent.
    // Outlined draws no fill, only a 1dp accent border.
    val backgroundModifier =
        if (style is ArticleButtonStyle.Filled) {
            val backgroundColor = when {
                !enabled ->
                    style.disabledBackground
                        ?: style.background
                        ?: articleColors.accent
                else ->
                    style.background
                        ?: articleColors.accent
            }
            Modifier.background(color = backgroundColor, shape = shape)
        } else {
            Modifier.border(
                width = 1.dp,
                color = articleColors.accent,
                shape = shape
            )
        }

    // The content color uses the same fallback order but ends at onAccent, so text contrasts with
    // the accent fill. Outlined uses accent, so its text matches its border.
    val contentColor =
        if (style is ArticleButtonStyle.Filled) {
            when {
                !enabled ->
                    style.disabledContent
                        ?: style.content
                        ?: articleColors.onAccent
                else ->
                    style.content
                        ?: articleColors.onAccent
            }
        } else {
            articleColors.accent
        }

    // Providing these locals lets a plain Text inside content pick up the color and style without
    // being passed them.
    CompositionLocalProvider(
        LocalTextStyle provides MaterialTheme.typography.bodyLarge,
        LocalContentColor provides contentColor
    ) {
        // Order matters here. alpha dims the fill as well as the content, and clip comes before
        // clickable so the press indication stays inside the circle shape. background and
        // clickable sit before padding, so the padded area is filled and tappable. For example, a
        // disabled Filled() is drawn at 0.4 alpha, while one with disabledBackground set stays at
        // 1.0.
        Row(
            modifier = modifier
                .alpha(if (enabled || isDisabledStyled) 1.0f else 0.4f)
                .clip(shape = shape)
                .then(backgroundModifier)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(
                space = 8.dp,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * Shows three filled states: enabled, disabled with default colors (dimmed), and disabled with its
 * own colors at full opacity.
 */
@PhonePreview
@Composable
private fun ArticleButtonViewFilledPreview() {
    ArticleTheme {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ArticleButtonView(
                style = ArticleButtonStyle.Filled(),
                content = {
                    Text(text = "Example Action")
                },
                onClick = {}
            )

            Spacer(modifier = Modifier.height(16.dp))

            ArticleButtonView(
                enabled = false,
                style = ArticleButtonStyle.Filled(),
                content = {
                    Text(text = "Example Action")
                },
                onClick = {}
            )

            Spacer(modifier = Modifier.height(16.dp))

            ArticleButtonView(
                enabled = false,
                style = ArticleButtonStyle.Filled(
                    disabledBackground = LocalArticleColors.current.onAccent,
                    disabledContent = LocalArticleColors.current.accent
                ),
                content = {
                    Text(text = "Example Action")
                },
                onClick = {}
            )
        }
    }
}

/**
 * Outlined is the default style, so neither call passes one; the second shows the dimmed disabled
 * border.
 */
@PhonePreview
@Composable
private fun ArticleButtonViewOutlinedPreview() {
    ArticleTheme {
        Row(
            modifier = Modifier.padding(32.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ArticleButtonView(
                content = {
                    Text(text = "Example Action")
                },
                onClick = {}
            )

            ArticleButtonView(
                enabled = false,
                content = {
                    Text(text = "Example Action")
                },
                onClick = {}
            )
        }
    }
}
