/*
 * Maps a permission and its decline state to the permission dialog's body text. Each provider
 * looks up one of two string resources through its Context: the "declined" text once the user has
 * refused permanently, otherwise the text asking for the permission.
 */
package wbmd.mobile.dialer.ui.dialogs

import android.content.Context
import wbmd.mobile.dialer.R

/**
 * Supplies the permission dialog's body text for one permission and decline state.
 */
interface PermissionTextProvider {
    /**
     * PermissionDialog passes the same flag it uses for its button, so the body text and the
     * button's action always agree.
     */
    fun getDescription(isPermanentlyDeclined: Boolean): String
}

class RecordAudioPermissionTextProvider(private val context: Context) : PermissionTextProvider {
    override fun getDescription(isPermanentlyDeclined: Boolean): String = context.getString(
        if (isPermanentlyDeclined) R.string.dialer_declined_microphone_permission
        else R.string.dialer_need_microphone_permission
    )
}

class PhoneCallPermissionTextProvider(private val context: Context) : PermissionTextProvider {
    override fun getDescription(isPermanentlyDeclined: Boolean): String = context.getString(
        if (isPermanentlyDeclined) R.string.dialer_declined_phone_call_permission
        else R.string.dialer_need_phone_call_permission
    )
}

class ForegroundServicePermissionTextProvider(private val context: Context) : PermissionTextProvider {
    override fun getDescription(isPermanentlyDeclined: Boolean): String = context.getString(
        if (isPermanentlyDeclined) R.string.dialer_declined_foreground_service_permission
        else R.string.dialer_need_foreground_service_permission
    )
}
