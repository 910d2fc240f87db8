/*
 * Helpers that walk a context's wrapper chain to find its hosting activity, and open the system
 * details screen for this app's own package.
 */
package wbmd.mobile.dialer.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context.findActivity(): Activity? {
    var currentContext = this
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) return currentContext
        // Unwraps one layer per pass; reaching a context that is not a wrapper ends the loop with
        // null.
        currentContext = currentContext.baseContext
    }
    return null
}

fun Activity.openAppSettings() {
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
    )
}
