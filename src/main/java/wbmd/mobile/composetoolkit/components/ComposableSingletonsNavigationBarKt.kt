/*
 * Keeps prebuilt composable slots for a navigation bar: empty slots, back and send arrow images
 * tinted with the theme's secondary color, and row-scoped actions that wrap a send image in an
 * IconButton. Each of the two row-scoped actions pairs a remembered no-op click handler with its
 * own send image lambda, so tapping one draws the button but triggers nothing.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ColorFilter
import wbmd.mobile.composetoolkit.theme.Theme

// Shared composable lambdas used by NavigationBar.kt.
internal object `ComposableSingletons$NavigationBarKt` {
    /**
     * An empty row-scoped slot, so the row it fills gets no children.
     */
    internal val `lambda$_912165144`: @Composable RowScope.() -> Unit = {
    }
    internal val `lambda$2099410495`: @Composable () -> Unit = {
        Image(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            colorFilter = ColorFilter.tint(Theme.colors.secondary)
        )
    }
    internal val `lambda$1242079474`: @Composable () -> Unit = {
        Image(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = "Send",
            colorFilter = ColorFilter.tint(Theme.colors.secondary)
        )
    }
    /**
     * remember keeps the same empty click lambda across recompositions, so IconButton receives an
     * unchanged onClick each time.
     */
    internal val `lambda$1137805487`: @Composable RowScope.() -> Unit = {
        val onClick: () -> Unit = remember { { } }
        IconButton(onClick = onClick, content = `lambda$1242079474`)
    }
    internal val `lambda$2007612404`: @Composable () -> Unit = {
    }
    internal val `lambda$518937160`: @Composable () -> Unit = {
        Image(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = "Send",
            colorFilter = ColorFilter.tint(Theme.colors.secondary)
        )
    }
    /**
     * This action has the same shape as the one above but points at its own send image lambda
     * rather than sharing that one.
     */
    internal val `lambda$1948369067`: @Composable RowScope.() -> Unit = {
        val onClick: () -> Unit = remember { { } }
        IconButton(onClick = onClick, content = `lambda$518937160`)
    }
}
