/*
 * Turns a nullable DataError into a full-screen error page. The title, body text and icon all come
 * from extension properties on the error. A UIDelegate is taken from the current Koin scope, and
 * an optional composable action is passed through. A null error draws nothing.
 */
package wbmd.mobile.docscribe.ui.scribe.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.compose.currentKoinScope
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.delegates.UIDelegate
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.extensions.toUITextTitle
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.toScribeIcon

@Composable
fun ErrorView(
    error: DataError?,
    actionable: (@Composable () -> Unit)? = null
){
    val koinScope = currentKoinScope()
    // Keyed on the scope, so the Koin lookup runs again only when the scope itself changes. It
    // does not repeat on every recomposition.
    val UIDelegate = remember(null, koinScope) { koinScope.get<UIDelegate>() }

    // When the error is null, the composable emits no UI at all, not even an empty page.
    error?.let {
        FullScreenErrorPage(
            it.toUITextTitle.asString(),
            it.toUIText.toAnnotatedString(),
            it.toScribeIcon,
            UIDelegate,
            actionable
        )
    }
}

@PhonePreview
@Composable
private fun ErrorViewPreview(){
    // Builds the page directly instead of going through ErrorView, so no Koin lookup happens. It
    // uses a null delegate and a DoneButton as the bottom action.
    val error: DataError = DataError.Network.GenerationError()
    ScribeTheme {
        FullScreenErrorPage(
            error.toUITextTitle.asString(),
            error.toUIText.toAnnotatedString(),
            error.toScribeIcon,
            uiDelegate = null,
            bottomAction = { DoneButton(onClick = {}) }
        )
    }
}
