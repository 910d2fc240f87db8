/*
 * Shows a full-screen error page for a DataError, turning it into a title, message and icon
 * through extension properties and passing on an injected UIDelegate; a null error shows nothing.
 */
package wbmd.mobile.docscribe.ui.error

import androidx.compose.runtime.Composable
import org.koin.compose.KoinApplication
import org.koin.compose.koinInject
import wbmd.mobile.docscribe.config.ScribeSettings
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.ServerException
import wbmd.mobile.docscribe.delegates.UIDelegate
import wbmd.mobile.docscribe.di.appModule
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.extensions.toUITextTitle
import wbmd.mobile.docscribe.ui.commons.toScribeIcon
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun ErrorView(
    error: DataError?,
    actionable: @Composable (() -> Unit)? = null
) {
    // Resolved before the null check, so a UIDelegate binding must exist even when no error is
    // shown.
    val uiDelegate = koinInject<UIDelegate>()
    if (error != null) {
        FullScreenErrorPage(
            title = error.toUITextTitle.asString(),
            message = error.toUIText.toAnnotatedString(),
            imgVector = error.toScribeIcon,
            uiDelegate = uiDelegate,
            content = actionable
        )
    }
}

@PhonePreview
@Composable
private fun ErrorViewPreview() {
    // The preview runs outside the app, so these modules supply the binding that koinInject needs.
    KoinApplication({
        modules(appModule, ScribeSettings.constantsModule)
    }){
        ErrorView(
            error = ServerException("Slow Down spd_09")
        )
    }
}
