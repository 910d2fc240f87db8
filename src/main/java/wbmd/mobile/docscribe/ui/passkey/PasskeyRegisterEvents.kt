package wbmd.mobile.docscribe.ui.passkey

import android.app.Activity
import wbmd.mobile.docscribe.ui.base.ViewEvent

/**
 * Sealed: a when over these events must cover every subtype or use else.
 */
sealed class PasskeyRegisterEvents : ViewEvent {
    // Usar objetos para estados sin datos para asegurar igualdad estructural (equals)
    data object Cancel : PasskeyRegisterEvents()
    data object PermissionScreen : PasskeyRegisterEvents()
    data object HomeScreen : PasskeyRegisterEvents()
    data object DownloadingScreen : PasskeyRegisterEvents()

    // Las clases data ya incluyen igualdad estructural por defecto
    data class OnResolveSuccess(
        val permissionGranted: Boolean,
        val isPermissionDone: Boolean,
        val isDownloadComplete: Boolean
    ) : PasskeyRegisterEvents()

    data object OnGoToHome: PasskeyRegisterEvents()

    /**
     * Equality compares the held Activity; a stored event keeps that Activity referenced.
     */
    data class OpenBiometricSettings(
        val activity: Activity
    ): PasskeyRegisterEvents()

    data class SetupPasskey(
        val activity: Activity
    ): PasskeyRegisterEvents()
}
