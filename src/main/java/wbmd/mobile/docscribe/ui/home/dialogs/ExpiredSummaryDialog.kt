/*
 * Shows a modal alert whose only text is a string resource formatted with the expiry duration from
 * the remote config manager, which it resolves through Koin. Dismissing the dialog and clicking
 * its confirm button both call the same onDismiss callback.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.koinInject
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.RemoteConfigManager
import wbmd.mobile.docscribe.theme.Theme

/**
 * The dialog holds no visibility state of its own, so the caller must stop composing it when
 * onDismiss runs, or it stays on screen.
 */
@Composable
fun ExpiredSummaryDialog(onDismiss: () -> Unit) {
    // This needs a RemoteConfigManager registered in the active Koin context, or resolution fails
    // during composition.
    val remoteConfigManager: RemoteConfigManager = koinInject()
        // Because both dismiss paths use the same callback, the caller cannot tell them apart.
        AlertDialog(
            onDismissRequest = { onDismiss.invoke() },
            title = {},
            text = {
                Text(
                    text = stringResource(R.string.docs_visit_auto_del, remoteConfigManager.getExpiryDuration()),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.25.sp,
                        lineHeight = 20.sp
                    )
                )
            },
            backgroundColor = Theme.colors.background,
            shape = Theme.shapes.large,
            confirmButton = {
                Button(
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Color.Transparent,
                    ),
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = 6.dp, bottom = 6.dp),
                    onClick = { onDismiss.invoke() },
                ) {
                }
            }
        )
    }

@Preview
@Composable
fun ExpiredSummaryDialogPreview() {
        // The trailing lambda is the no-op onDismiss.
        ExpiredSummaryDialog {
        }
}
