/*
 * Keeps the home screen's search pieces, an icon and a prompt, as shared composables, plus a home
 * view rendered from a default state whose events are discarded. The icon and prompt read their
 * colors from the theme each time they compose.
 */
package wbmd.mobile.docscribe.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme

@Suppress("FunctionName", "ObjectPropertyName")
internal object `ComposableSingletons$HomeViewKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.docscribe_search),
            contentDescription = "Search",
            tint = Theme.colors.primary
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.docs_search_patient),
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.onPrimaryContainer,
            fontSize = 14.sp
        )
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        HomeView(
            HomeState(),
            onEvent = {}
        )
    }
}
