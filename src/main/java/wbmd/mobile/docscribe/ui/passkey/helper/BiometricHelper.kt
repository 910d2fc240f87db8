/*
 * Checks whether the device can do weak biometric authentication, asks the user to enroll when it
 * cannot, and runs the biometric prompt. The helper is itself the prompt's callback, so every
 * outcome of showBiometricPrompt arrives in its three overrides and is passed on to the optional
 * BiometricAuthCallback. checkFeatureAvailable turns the manager's answer into a
 * BiometricFeatureStatus, which a caller can use to choose between showToast, openSetting and
 * showBiometricPrompt.
 */
package wbmd.mobile.docscribe.ui.passkey.helper

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * activity is cast to FragmentActivity in showBiometricPrompt, so it must be one there;
 * checkFeatureAvailable and showToast take it as a plain Context.
 */
class BiometricHelper(
    val activity: Context,
    private val biometricAuthCallback: BiometricAuthCallback? = null
) :  BiometricPrompt.AuthenticationCallback() {

    /**
     * Each override calls the base implementation, then forwards to the callback if one was given;
     * with a null callback the outcome is dropped.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        biometricAuthCallback?.onAuthenticationError(errorCode, errString)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        biometricAuthCallback?.onAuthenticationSucceeded(result)
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        biometricAuthCallback?.onAuthenticationFailed()
    }

    fun checkFeatureAvailable(): BiometricFeatureStatus {
        val biometricManager = BiometricManager.from(activity)

        // Only BIOMETRIC_WEAK is tested, so a device PIN, pattern or password alone never makes
        // this AVAILABLE.
        return when (biometricManager.canAuthenticate(
            BIOMETRIC_WEAK
        )) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                BiometricFeatureStatus.AVAILABLE
            }

            // Missing hardware and hardware that is currently unavailable both map to UNAVAILABLE.
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                BiometricFeatureStatus.UNAVAILABLE
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                BiometricFeatureStatus.UNAVAILABLE
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                BiometricFeatureStatus.NONE_ENROLLED
            }
            else -> {
                BiometricFeatureStatus.UNAVAILABLE
            }

        }
    }

    fun showToast(){
        Toast.makeText(activity, "Your device does not support Biometric.", Toast.LENGTH_SHORT).show()

    }

    /**
     * Ok builds an enrollment intent and hands it to setPositiveButton instead of starting it, so
     * the caller decides how to launch it; Cancel only dismisses the dialog.
     */
    fun openSetting(setPositiveButton:(Intent)->Unit) {
        val dialog = AlertDialog.Builder(activity)
            .setPositiveButton("Ok") { dialog, which ->
                // Open biometric enrollment on the device
                val enrollIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On API 30 (R) and above, the enroll screen is told to accept weak or
                        // strong biometrics; older versions fall back to fingerprint enrollment.
                        Intent(Settings.ACTION_BIOMETRIC_ENROLL).putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BIOMETRIC_WEAK or BIOMETRIC_STRONG
                        )
                    } else
                        Intent(Settings.ACTION_FINGERPRINT_ENROLL)

                setPositiveButton(enrollIntent)
            }
            .setNegativeButton("Cancel") { dialog, which ->
                dialog.dismiss()
            }
            .setMessage("To access this feature you must enable Biometric in your device settings.")
            .setTitle("Raltelor")
            .create()
        dialog.show()
    }

    /**
     * Builds a new BiometricPrompt on each call; results run on the main thread and reach this
     * helper's overrides.
     */
    fun showBiometricPrompt() {

        val executor = ContextCompat.getMainExecutor(activity)

        // Throws ClassCastException if activity is not a FragmentActivity.
        val biometricPrompt = BiometricPrompt(
            activity as FragmentActivity,
            executor,
            this
        )
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Raltelor")
            .setSubtitle("Your biometric to access this feature")
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .setConfirmationRequired(false)
            .build()
        biometricPrompt.authenticate(promptInfo)
    }

}
