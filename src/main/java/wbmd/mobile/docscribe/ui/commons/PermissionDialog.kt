/*
 * Shows a modal alert explaining why a permission is needed, with text supplied by a
 * PermissionTextProvider and actions handed back to the caller through callbacks. The
 * isPermanentlyDeclined flag chooses both the wording and the action of the single confirm button.
 * When it is false, the button reads "OK" and calls onOkClick. When it is true, the button shows
 * the grant-permission string and calls onGoToAppSettingsClick. The preview renders the dialog
 * inside ScribeTheme with a fixed provider and empty callbacks.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun PermissionDialog(
    permissionTextProvider: PermissionTextProvider,
    isPermanentlyDeclined: Boolean,
    onDismiss: (Boolean) -> Unit,
    onOkClick: () -> Unit,
    onGoToAppSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The dialog keeps no visibility state of its own, so it stays on screen while the caller
    // composes it. onDismissRequest, fired by a back press or an outside tap, always reports
    // false, and the caller decides whether to remove the dialog.
    AlertDialog(
        onDismissRequest = {
            onDismiss(false)
        },
        confirmButton = {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // This branch must match the label choice below, so that the "OK" label
                        // always calls onOkClick and the grant label always calls
                        // onGoToAppSettingsClick. Because clickable comes before padding, the 16dp
                        // padding is part of the touch area.
                        if (isPermanentlyDeclined) {
                            onGoToAppSettingsClick()
                        } else {
                            onOkClick()
                        }
                    }
                    .padding(16.dp),
                style = TextStyle(
                    color = Theme.colors.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
                text = if (isPermanentlyDeclined) {
                    stringResource(id = R.string.docs_grant_permission)
                } else {
                    "OK"
                }
            )
        },
        modifier = modifier,
        dismissButton = {

        },
        text = {
            Text(
                text = permissionTextProvider.getDescription(
                    isPermanentlyDeclined = isPermanentlyDeclined
                ),
                modifier = Modifier
                    .padding(top = 10.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

@PhonePreview
@Composable
fun PermissionDialogPreview() {
    // The preview provider ignores the flag and always returns the recording-permission string, so
    // only the not-declined layout is shown.
    val provider = object : PermissionTextProvider {
        @Composable
        override fun getDescription(isPermanentlyDeclined: Boolean): String {
            return stringResource(R.string.docs_need_recording_permission)
        }
    }
    ScribeTheme(
        content = {
            PermissionDialog(
                permissionTextProvider = provider,
                isPermanentlyDeclined = false,
                onDismiss = {
                },
                onOkClick = { },
                onGoToAppSettingsClick = { }
            )
        }
    )
}
