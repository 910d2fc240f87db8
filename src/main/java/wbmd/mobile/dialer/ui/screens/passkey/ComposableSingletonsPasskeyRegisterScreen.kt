/*
 * Keeps fixed composable lambdas in one object, so each lambda is created once and reused on every
 * recomposition. Most of them draw labels, an icon or message text coloured from Theme.colors. The
 * last one renders PasskeyScreen with its own remembered state and a handler that drops every
 * event.
 */
package wbmd.mobile.dialer.ui.screens.passkey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Shared composable lambdas used by the passkey register screen.
 */
object `ComposableSingletons$PasskeyRegisterScreenKt` {
    /**
     * Empty row content that draws nothing.
     */
    internal val `lambda$507769208`: @Composable RowScope.() -> Unit = {
    }

    /**
     * White Add icon whose content description is "Add".
     */
    internal val `lambda$641464071`: @Composable () -> Unit = {
        Icon(Icons.Default.Add, "Add", tint = Color.White)
    }

    /**
     * Row label coloured with the theme's primary colour.
     */
    internal val `lambda$404410002`: @Composable RowScope.() -> Unit = {
        Text("Open Settings", color = Theme.colors.primary)
    }

    /**
     * Row label coloured with the theme's error colour, unlike the primary-coloured "Open
     * Settings" label.
     */
    internal val `lambda$-1000781676`: @Composable RowScope.() -> Unit = {
        Text("Cancel Scribe Setup", color = Theme.colors.error)
    }

    /**
     * Title text at 24sp SemiBold in the secondary colour.
     */
    internal val `lambda$-800209242`: @Composable () -> Unit = {
        Text(
            "Scribe requires passkeys",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold
            )
        )
    }

    /**
     * Body text at 14sp Normal with 10dp of padding above it.
     */
    internal val `lambda$-1502805081`: @Composable () -> Unit = {
        Text(
            "Please enable passkeys in your phone settings.",
            modifier = Modifier.padding(top = 10.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }

    /**
     * The flag starts false and is remembered across recompositions. Any PasskeyRegisterEvent
     * raised by PasskeyScreen has no effect here.
     */
    internal val `lambda$-1591606514`: @Composable () -> Unit = {
        val state = remember { mutableStateOf(false) }
        val context = LocalContext.current
        // Events are ignored here.
        val onEvent: (PasskeyRegisterEvent) -> Unit = remember { { _: PasskeyRegisterEvent -> } }
        PasskeyScreen(context, state, onEvent)
    }
}
