/*
 * Supplies ready-made composable pieces for a page. These are a set of empty slots with no UI, a
 * back arrow Icon tinted with the theme's secondary color, and a row-scoped action that puts that
 * icon in an IconButton with a remembered no-op click. A body lambda that takes PaddingValues
 * centers a Hello text in the space it fills.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import wbmd.mobile.composetoolkit.theme.Theme

// Shared composable lambdas used by Page.kt.
internal object `ComposableSingletons$PageKt` {
    /**
     * This and the next three plain slots emit nothing, so whatever spot they fill stays blank.
     */
    internal val `lambda$_1750376733`: @Composable () -> Unit = {
    }
    internal val `lambda$1882042420`: @Composable () -> Unit = {
    }
    internal val `lambda$87148086`: @Composable () -> Unit = {
    }
    internal val `lambda$_2022091560`: @Composable () -> Unit = {
    }
    /**
     * This and the next two row-scoped slots are empty as well and add no children to their row.
     */
    internal val `lambda$478293448`: @Composable RowScope.() -> Unit = {
    }
    internal val `lambda$927683100`: @Composable RowScope.() -> Unit = {
    }
    internal val `lambda$_2033347835`: @Composable RowScope.() -> Unit = {
    }
    /**
     * Unlike the navigation bar images, this uses Icon with a tint color rather than Image with a
     * ColorFilter.
     */
    internal val `lambda$2101753632`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Theme.colors.secondary
        )
    }
    /**
     * The remembered empty lambda keeps onClick stable across recompositions, so the back button
     * draws but does nothing when tapped.
     */
    internal val `lambda$_215677693`: @Composable RowScope.() -> Unit = {
        val onClick: () -> Unit = remember { { } }
        IconButton(onClick = onClick, content = `lambda$2101753632`)
    }
    /**
     * fillMaxSize together with Center arrangement and CenterHorizontally alignment places the
     * single Text in the middle of the area, both vertically and horizontally.
     */
    internal val `lambda$_1552710436`: @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment =
                Alignment.CenterHorizontally
        ) {
            Text(text = "Hello")
        }
    }
}
