/*
 * Turns incoming push broadcasts into either a user-visible notification or an analytics update.
 * onReceive checks the deep-link extra first. When it is present, it wraps the link in an intent
 * for NotificationAuthenticationGateActivity and hands that to sendNotification as a
 * PendingIntent. sendNotification builds the notification, registers the "fcmid" channel and posts
 * the notification. An action containing ".intent.PUSH_USER_ATTR_ACTION" instead leads to tagging
 * user attributes, but only when the keychain reports a logged-in user.
 */
package com.raltelor.android.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.raltelor.android.R
import com.raltelor.android.analytics.NotificationAnalyticsHandler
import com.raltelor.android.notifications.NotificationAuthenticationGateActivity
import com.welrafen.registration.keychain.KeychainManager
import com.beltenex.wbmdsimullytics.constants.NotificationConstants

class PushBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("PushBroadcastReceiver", "onReceive: broadcast received on PushBroadcastReceiver")

        intent?.let {
            when {
                intent.hasExtra(NotificationConstants.PUSH_DEEP_LINK_KEY) -> {
                    // A missing or null extra becomes an empty string, so the gate activity always
                    // receives a non-null "payload".
                    val uri = intent.getStringExtra(NotificationConstants.PUSH_DEEP_LINK_KEY) ?: ""
                    var gateIntent = Intent(context, NotificationAuthenticationGateActivity::class.java).apply {
                        putExtra("payload", uri) }
                    // NEW_TASK is required because the activity is started from a receiver
                    // context, not from an Activity.
                    gateIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )

                    val notificationTitle = intent.getStringExtra(NotificationConstants.NOTIFICATION_TITLE)
                    val notificationBody = intent.getStringExtra(NotificationConstants.NOTIFICATION_MSG)

                    // With request code 0 and FLAG_UPDATE_CURRENT, a later push reuses the same
                    // PendingIntent and replaces its extras, so only the newest deep link
                    // survives.
                    val pendingIntent = PendingIntent.getActivity(context, 0, gateIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                    // A null context skips the notification silently.
                    context?.let {
                        sendNotification(context.applicationContext, notificationTitle, notificationBody, pendingIntent)
                    }
                }
                // This branch is reached only when no deep-link extra exists. The action is
                // matched by substring, so any package prefix before
                // ".intent.PUSH_USER_ATTR_ACTION" qualifies.
                intent.action!=null && intent.action!!.contains(".intent.PUSH_USER_ATTR_ACTION") ->{
                    context?.let { ctx ->
                        // Check if user is logged in
                        val isLoggedIn = KeychainManager.isUserLoggedIn(ctx.applicationContext)

                        if (isLoggedIn) {
                            NotificationAnalyticsHandler.tagLoggedInUserAttributes(ctx.applicationContext, false, true, false, false)
                        }
                    }
                }
            }
        }
    }

    private fun sendNotification(
        context: Context,
        messageTitle: String?,
        messageBody: String?,
        intent: PendingIntent?
    ) {
        // This id must equal the id of the channel created below, or the notification is posted to
        // a channel that does not exist.
        val channelId = "fcmid"
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_raltelor_push_svg)
            .setColor(context.resources.getColor(R.color.notification_color,null))
            .setContentTitle(messageTitle)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri)

        // The content text is left unset when the body is null, and the notification then shows
        // only the title.
        messageBody?.let {
            notificationBuilder.setContentText(messageBody)
        }

        intent?.let {
            notificationBuilder.setContentIntent(intent)
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        val channel = NotificationChannel(
            channelId,
            "Channel human readable title",
            NotificationManager.IMPORTANCE_DEFAULT
        )

        // Calling this on every push is allowed, and an existing channel with this id keeps its
        // current settings.
        notificationManager.createNotificationChannel(channel)

        // Because the id is fixed at 0, each new push notification replaces the previous one
        // instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
