/*
 * Collects toasts from a flow into Compose state and shows each one as a banner that slides down
 * and fades in. The banner hides after the toast's duration or when its close control is tapped. A
 * newer toast replaces the one on screen at once, with no queue. ArticleToastHost owns the
 * visibility state and the timer. ArticleToastBanner draws a single toast in a compact or regular
 * layout taken from the article style locals, and resolve turns its message into display text.
 */
package wbmd.mobile.nativearticles.presentation.components.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.toast.ArticleResourceToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleTextToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleToast
import wbmd.mobile.nativearticles.domain.toast.ArticleToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleToastStyle
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleQnAStyle

/** Shows the most recent toast from [toasts], one at a time, and hides it after its duration. */
@Composable
fun ArticleToastHost(toasts: Flow<ArticleToast>, modifier: Modifier = Modifier) {
    // The toast on screen, or null when hidden; the banner's visibility follows this value alone.
    var current by remember { mutableStateOf<ArticleToast?>(null) }
    // The last toast shown, kept so the exit animation still has content to draw.
    var lastShown by remember { mutableStateOf<ArticleToast?>(null) }

    // Collection runs while the host stays composed with the same flow instance, and each emission
    // overwrites current straight away. Compose state compares values by equality by default, so
    // emitting a toast equal to the shown one changes nothing and does not extend its timer.
    LaunchedEffect(toasts) { toasts.collect { current = it; lastShown = it } }
    // Keyed on current, so a new toast or a dismissal cancels the pending delay and starts the
    // effect over; a null value ends it at once.
    LaunchedEffect(current) {
        val toast = current ?: return@LaunchedEffect
        delay(toast.durationMillis)
        // The equality check is a guard so a timer that wakes late cannot clear a different toast
        // that replaced it.
        if (current == toast) current = null
    }

    // The slide lambdas return minus the full height, so the banner enters from above and leaves
    // upward. During the exit current is already null, which is why lastShown supplies the
    // content.
    AnimatedVisibility(
        visible = current != null,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut(),
    ) {
        (current ?: lastShown)?.let { toast ->
            ArticleToastBanner(toast = toast, onDismiss = { current = null })
        }
    }
}

@Composable
private fun ArticleToastBanner(toast: ArticleToast, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    val colors = LocalArticleColors.current
    val style = LocalArticleQnAStyle.current
    // Compact mode changes the inner padding, the item spacing, the star size and which close
    // control is used.
    val compact = style.compactToast
    Row(modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .background(colors.toastBackground, RoundedCornerShape(8.dp))
            .then(if (compact) Modifier.padding(8.dp) else Modifier.padding(horizontal = 12.dp, vertical = 10.dp)),
        horizontalArrangement = Arrangement.spacedBy(if (compact) 12.dp else 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // Only Streak toasts get the star, and the unspecified tint keeps the drawable's own
        // colours.
        if (toast.style == ArticleToastStyle.Streak) {
            Icon(painter = painterResource(R.drawable.article_ic_star), contentDescription = null,
                modifier = if (compact) Modifier.size(24.dp) else Modifier, tint = Color.Unspecified)
        }
        // The weight gives the text all remaining width, which keeps the close control at the end;
        // merge lays the style's toastText over the inherited text style.
        Text(text = resolve(toast.message), modifier = Modifier.weight(1f),
            color = colors.onToast, style = LocalTextStyle.current.merge(style.toastText))
        if (compact) {
            // The compact close target is a plain 24dp clickable box holding a 12dp glyph, while
            // the regular branch uses the Material icon button.
            Box(modifier = Modifier.size(24.dp).clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center) {
                Icon(painter = painterResource(R.drawable.baseline_close_24),
                    contentDescription = stringResource(R.string.article_toast_dismiss),
                    modifier = Modifier.size(12.dp), tint = colors.onToast)
            }
        } else {
            IconButton(onClick = onDismiss) {
                Icon(painter = painterResource(R.drawable.baseline_close_24),
                    contentDescription = stringResource(R.string.article_toast_dismiss),
                    tint = colors.onToast)
            }
        }
    }
}

/**
 * Text messages are used as they are; resource messages are formatted with their args spread as
 * format arguments.
 */
@Composable
private fun resolve(message: ArticleToastMessage): String = when (message) {
    is ArticleTextToastMessage -> message.value
    is ArticleResourceToastMessage -> stringResource(message.id, *message.args.toTypedArray())
}
