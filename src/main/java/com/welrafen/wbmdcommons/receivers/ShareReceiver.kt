package com.welrafen.wbmdcommons.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Receives the app chosen in the share sheet (Intent.EXTRA_CHOSEN_COMPONENT) and reports its
 * package name to [ShareDataObservable].
 */
class ShareReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val component = if (Build.VERSION.SDK_INT >= 33) {
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        }
        ShareDataObservable.updateData(component?.packageName?.ifBlank { "app" } ?: "app")
    }

    /** The intent the share chooser sends back here; pass its intentSender to createChooser. */
    fun createPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ShareReceiver::class.java)
        return PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }
}
