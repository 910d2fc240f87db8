/*
 * Keeps two fixed composable lambdas as members of one singleton object: a search icon tinted with
 * the theme's primary color, and a full-width 14sp placeholder line drawn from a string resource
 * in the theme's onPrimaryContainer color.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

/**
 * Both lambdas are vals on an object, so each is built once, when the object is first accessed,
 * and the same instance is then shared by every caller in the module.
 */
object `ComposableSingletons$DxImportFromScribeTranscriptsKt` {
    // Search icon tinted with the primary color
    internal val `lambda$1514832617`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.docscribe_search),
            contentDescription = "Search",
            tint = Theme.colors.primary
        )
    }

    // Search field placeholder text
    internal val `lambda$_1353738841`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.docs_search_patient),
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.onPrimaryContainer,
            fontSize = 14.sp
        )
    }
}
