/*
 * Shows a long toast for an alert state, picking the success or error style and the text builder
 * from the alert's result, then reports dismissal.
 */
package wbmd.mobile.docscribe.ui.alerts

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.extensions.toUITextError
import wbmd.mobile.docscribe.extensions.toUITextInternetError
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.utils.ShowErrorToast
import wbmd.mobile.docscribe.utils.ShowSuccessToast

@Composable
fun ShowToast(
    alertState: AlertState,
    onDismiss: () -> Unit
){
    val context = LocalContext.current
    // Each result passes the alert and its message through a different text extension, so the same
    // alert can be worded differently per outcome.
    when(alertState.status){
        AlertResult.SUCCESS -> {
            ShowSuccessToast(
                title = alertState.alert.toUIText(alertState.message).asString(),
                context = context,
                duration = Toast.LENGTH_LONG
            )
        }
        AlertResult.ERROR -> {
            ShowErrorToast(
                title = alertState.alert.toUITextError(alertState.message).asString(),
                context = context,
                duration = Toast.LENGTH_LONG
            )
        }
        AlertResult.NO_INTERNET -> {
            ShowErrorToast(
                title = alertState.alert.toUITextInternetError(alertState.message).asString(),
                context = context,
                duration = Toast.LENGTH_LONG
            )
        }
    }
    // This call runs in the composable body right after the toast call. It therefore fires on each
    // composition that reaches this point, not when the toast disappears.
    onDismiss()
}
