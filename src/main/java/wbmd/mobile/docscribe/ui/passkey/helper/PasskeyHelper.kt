/*
 * Opens the system screen for enrolling strong biometrics and reads a passkey flag stored in the
 * session's extra JSON object.
 */
package wbmd.mobile.docscribe.ui.passkey.helper

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import org.json.JSONObject
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

object PasskeyHelper {

    fun openBiometricSettings(activity: Activity) {
        val settingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent(Settings.ACTION_BIOMETRIC_ENROLL).putExtra(
                Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                BIOMETRIC_STRONG
            )
        } else {
            Intent(Settings.ACTION_SECURITY_SETTINGS)
        }

        // If no installed activity handles the chosen intent, falls back to the general settings
        // screen.
        if (settingIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(settingIntent)
        } else {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * Returns the Int under "pk" in the session's EXTRA_OBJECT JSON. A missing session value makes
     * the cast of null throw, and that, a parse error, a missing key or a non-Int value is caught
     * and returns 0.
     */
    fun isPasskeyRegistered(): Int {
        return try {
            SessionManager.get(SessionKey.EXTRA_OBJECT)?.let { JSONObject(it) }?.get("pk") as Int
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }
}
