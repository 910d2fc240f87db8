package wbmd.mobile.docscribe.ui.passkey

import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import wbmd.mobile.composetoolkit.theme.Theme

/** The look of the passkey sign-in snackbar. */
enum class PasskeyAuthSnackBarType { ERROR }

/** Shows the host state's current message in the passkey sign-in style. */
@Composable
fun Snackbar(snackbar: PasskeyAuthSnackBarType, hostState: State<String?>) {
    Snackbar(
        containerColor = when (snackbar) {
            PasskeyAuthSnackBarType.ERROR -> Theme.colors.error
        }
    ) {
        Text(text = hostState.value.orEmpty())
    }
}
