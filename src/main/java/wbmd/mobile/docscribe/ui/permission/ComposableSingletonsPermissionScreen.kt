package wbmd.mobile.docscribe.ui.permission

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import wbmd.mobile.docscribe.config.ScribePrefs

// Shows the permission screen backed by prefs from the current context and no analytics
val permissionScreenContent: @Composable () -> Unit = {
    val context: Context = LocalContext.current
    val scribePrefs: ScribePrefs = ScribePrefs(context)
    val permissionViewModel: PermissionViewModel =
        PermissionViewModel(scribePrefs = scribePrefs, analyticsDelegate = null)
    PermissionScreen(permissionViewModel)
}
