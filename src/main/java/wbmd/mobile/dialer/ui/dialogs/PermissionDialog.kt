/*
 * Shows a Material 3 alert dialog. Its body text comes from a PermissionTextProvider, and its
 * single confirm button depends on isPermanentlyDeclined: it reads "OK" and calls onOkClick, or
 * takes its label from a string resource and calls onGoToAppSettingsClick. A dismiss request
 * outside the button calls onDismiss. The dialog keeps no state of its own, so the caller decides
 * when it is shown and removed.
 */
package wbmd.mobile.dialer.ui.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R

/**
 * Explains why a permission is needed. After a permanent decline the button opens the app settings,
 * since a new request shows no system prompt.
 */
@Composable
fun PermissionDialog(
    permissionTextProvider: PermissionTextProvider,
    isPermanentlyDeclined: Boolean,
    onDismiss: () -> Unit,
    onOkClick: () -> Unit,
    onGoToAppSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // No dismissButton is passed, so the confirm text is the only button in the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The same flag picks both this action and the label below, so the text
                        // shown always matches what the tap does.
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
                    stringResource(id = R.string.dialer_grant_permission)
                } else {
                    "OK"
                }
            )
        },
        modifier = modifier,
        text = {
            Text(
                text = permissionTextProvider.getDescription(isPermanentlyDeclined = isPermanentlyDeclined),
                modifier = Modifier.padding(top = 10.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
        },
        containerColor = Theme.colors.background
    )
}
