/*
 * Lists the events the passkey authentication screen can send, as a sealed ViewEvent hierarchy, so
 * a when over them can be exhaustive. Most carry no data. NavigateTo carries three flags, and two
 * events pass an Activity along.
 */
package wbmd.mobile.docscribe.ui.passkey

import android.app.Activity

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class PasskeyAuthenticateEvents : ViewEvent {
    data class NavigateTo(val permissionGranted: Boolean, val isPermissionDone: Boolean, val isDownloadComplete: Boolean) : PasskeyAuthenticateEvents()
    data object OnGoToHome : PasskeyAuthenticateEvents()
    data object PermissionScreen : PasskeyAuthenticateEvents()
    data object DownloadingScreen : PasskeyAuthenticateEvents()
    data object HomeScreen : PasskeyAuthenticateEvents()
    data object Cancel : PasskeyAuthenticateEvents()
    data class OpenBiometricSettings(val activity: Activity) : PasskeyAuthenticateEvents()
    data class AuthenticatePasskey(val activity: Activity) : PasskeyAuthenticateEvents()

}
