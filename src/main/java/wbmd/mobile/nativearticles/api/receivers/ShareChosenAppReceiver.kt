package wbmd.mobile.nativearticles.api.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.welrafen.wbmdcommons.receivers.ShareDataObservable

/**
 * This broadcast receiver is intended to listen if the user chooses a given application to share an article.
 */
class ShareChosenAppReceiver : BroadcastReceiver() {

    companion object {

        // Request code for the pending intent.

        private const val REQUEST_CODE = 305

        /**
         * Create a pending intent to launch this broadcast receiver.
         */
        fun createPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, ShareChosenAppReceiver::class.java)
            // From Android 12 a PendingIntent must declare mutability. It must be mutable so the
            // system can add EXTRA_CHOSEN_COMPONENT.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            // The fixed request code with FLAG_UPDATE_CURRENT means every call reuses one
            // PendingIntent.
            return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags)
        }
    }

    /**
     * A null intent, a missing component or a blank package all report "app".
     */
    override fun onReceive(context: Context, intent: Intent?) {

        // Process the intent, if any.

        val componentName = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)

        // Get the package name of the chosen application and fallback to a more generic entry
        // if we were not able to find out this specific application.

        val packageName = componentName?.packageName?.ifBlank { "app" } ?: "app"

        // Update the observable with the chosen application.

        ShareDataObservable.updateData(packageName)
    }
}
