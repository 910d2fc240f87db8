/*
 * Supplies composable dialog text that depends on whether the permission was permanently declined.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.runtime.Composable

interface PermissionTextProvider {
    @Composable
    fun getDescription(isPermanentlyDeclined: Boolean): String
}
