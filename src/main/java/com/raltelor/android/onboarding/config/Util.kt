package com.raltelor.android.onboarding.config

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Checks if the app has the specified permission.
 *
 * @param context The context to check for permissions
 * @param permissionString The permission to check
 * @param completion Callback function to execute when the permission is granted.
 */
fun checkPermission(
    context: Context,
    permissionString: String,
    completion: () -> Unit
) {
    // Only the granted case calls completion; a denied permission produces no callback.
    if (ContextCompat.checkSelfPermission(
            context,
            permissionString
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        completion()
    }
}

fun isPostNotificationPermissionApplicable(): Boolean {
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU).
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}

/**
 * Checks if POST_NOTIFICATIONS permission is already granted and
 * runs a fn on granted state.
 */
fun maybeAutoGrantPushPermission(
    context: Context,
    onGranted: () -> Unit
) {
    // Below API 33 onGranted never runs, even though no permission is needed there.
    if (isPostNotificationPermissionApplicable()) {
        checkPermission(
            context = context,
            permissionString = Manifest.permission.POST_NOTIFICATIONS,
            completion = onGranted
        )
    }
}

/**
 * Returns true if the permission is granted or if POST_NOTIFICATIONS
 * does not apply on this SDK version.
 */
fun resolvePushPermissionGranted(isGranted: Boolean): Boolean {
    // Example: isGranted false on API 32 gives true; on API 33 it gives false.
    return isGranted || !isPostNotificationPermissionApplicable()
}
