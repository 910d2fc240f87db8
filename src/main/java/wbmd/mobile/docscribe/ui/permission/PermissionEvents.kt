/*
 * Events the permission screen sends to PermissionViewModel: the result of a permission request
 * with its context, or a cancel.
 */
package wbmd.mobile.docscribe.ui.permission

import android.content.Context
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class PermissionEvents : ViewEvent{

    data class OnPermissionResult(val context: Context, val permissionState: Boolean): PermissionEvents()
    data object OnCancel: PermissionEvents()
}
