/*
 * Keeps the app running as a foreground service during a call and shows an ongoing-call
 * notification whose hang-up, mute and speaker buttons broadcast to CallActionReceiver. onCreate
 * registers a private receiver for elapsed-time broadcasts, onStartCommand promotes the service
 * with the first notification, and onDestroy unregisters the receiver and removes the
 * notification. The shared notificationBuilder is created once by createCallNotification and then
 * changed by updateNotification, so updates that arrive before the first start command are
 * dropped.
 */
package wbmd.mobile.dialer.domain.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat

import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.domain.receivers.CallActionReceiver
import wbmd.mobile.dialer.utils.KeypadTools

class TwilioCallService : Service() {

    companion object {
        /**
         * Used by both startForeground and notify, so each update replaces the foreground
         * notification instead of adding a second one.
         */
        const val NOTIFICATION_ID = 1234
        const val CHANNEL_ID = "CallNotificationChannel"
    }

    /**
     * Null until the first createCallNotification call; afterwards it holds the latest text and
     * style, so later builds repeat the last update.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    override fun onCreate() {
        super.onCreate()
        // elapsedTimeReceiver is declared further down, but as a property initializer it is
        // already set when onCreate runs; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out.
        registerReceiver(
            elapsedTimeReceiver,
            IntentFilter("wbmd.mobile.dialer.ELAPSED_TIME_UPDATE"),
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("ForegroundServiceType")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("CallService", "Starting foreground service with notification.")
        // Each start command calls createCallNotification with default arguments; once the builder
        // exists those arguments are ignored, so a repeated start shows the last updated content.
        startForeground(NOTIFICATION_ID, createCallNotification())
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not read here.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; stopForeground(true) also removes the call
        // notification.
        unregisterReceiver(elapsedTimeReceiver)
        stopForeground(true)
    }

    private val elapsedTimeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "wbmd.mobile.dialer.ELAPSED_TIME_UPDATE") {
                // Missing extras fall back to empty strings or false.
                val title = intent.getStringExtra("title_lock_call_intent").orEmpty()
                val phoneNumber = intent.getStringExtra("phone_number_lock_call_intent").orEmpty()
                val isMuted = intent.getBooleanExtra("is_muted_lock_call_intent", false)
                val audioDevice = intent.getStringExtra("audio_device_lock_call_intent").orEmpty()
                val isHiddenPad = intent.getBooleanExtra("is_hidden_pad_lock_call_intent", false)
                // Only non-empty numbers are formatted, and a null result from the formatter
                // leaves the raw number in place.
                val phoneNumberFormatted = if (phoneNumber.isNotEmpty()) {
                    KeypadTools.formatPhoneNumber(phoneNumber) ?: phoneNumber
                } else {
                    phoneNumber
                }
                updateNotification(
                    title = title,
                    phoneNumber = phoneNumberFormatted,
                    isMuted = isMuted,
                    audioDevice = audioDevice,
                    isHiddenPad = isHiddenPad
                )
            }
        }
    }

    private fun createCallNotification(
        titleUpdatedCall: String = "",
        phoneNumber: String = "",
        isMuted: Boolean = false,
        audioDevice: String = "",
        isHiddenPad: Boolean = false
    ): Notification {
        Log.d("TwilioCallService", "Creating notification with elapsed time: $titleUpdatedCall")
        val openAppIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on, and
        // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent with refreshed extras
        // instead of creating another.
        val openAppPendingIntent = PendingIntent.getActivity(
            this, 0, openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val hangUpIntent = Intent(this, CallActionReceiver::class.java).apply {
            action = "action_end_call"
        }
        val hangUpPendingIntent = PendingIntent.getBroadcast(
            this, 0, hangUpIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val muteIntent = Intent(this, CallActionReceiver::class.java).apply {
            action = "action_mute_call"
        }
        // Request codes 0, 1 and 2, together with the different actions, keep the three broadcast
        // PendingIntents apart.
        val mutePendingIntent = PendingIntent.getBroadcast(
            this, 1, muteIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val speakerIntent = Intent(this, CallActionReceiver::class.java).apply {
            action = "action_speaker_call"
        }
        val speakerPendingIntent = PendingIntent.getBroadcast(
            this, 2, speakerIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Creating a channel whose id already exists does not change its importance, so repeating
        // this on every call leaves the first settings in place.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Active Call",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableLights(true)
            enableVibration(false)
        }
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)

        // The builder is built only once; on later calls the arguments are ignored and the stored
        // builder is built as last updated.
        if (notificationBuilder == null) {
            notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_caller)
                .setContentTitle("Active Call")
                .setContentText(titleUpdatedCall)
                .setContentIntent(openAppPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(openAppPendingIntent, true)
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(R.drawable.ic_caller, "Mute", mutePendingIntent)
                .addAction(R.drawable.ic_caller, "Speaker", speakerPendingIntent)
                .setStyle(
                    NotificationCompat.CallStyle.forOngoingCall(
                        Person.Builder().setName(phoneNumber.ifEmpty { "..." }).setIcon(
                            IconCompat.createWithResource(
                                this,
                                R.drawable.ic_caller
                            )
                        ).build(),
                        hangUpPendingIntent
                    )
                )
        }

        // Non-null here because the block above assigns it whenever it was empty.
        return notificationBuilder!!.build()
    }

    private fun updateNotification(
        title: String,
        phoneNumber: String,
        isMuted: Boolean,
        audioDevice: String,
        isHiddenPad: Boolean
    ) {
        val notificationManager = getSystemService(NotificationManager::class.java)
        // Does nothing before the first start command, because the builder is still null then.
        notificationBuilder?.apply {
            setContentText(title)
            // The style is rebuilt with the new caller name; its hang-up PendingIntent uses the
            // same request code and action as in createCallNotification, so it matches the
            // existing one.
            setStyle(
                NotificationCompat.CallStyle.forOngoingCall(
                    Person.Builder()
                        .setName(phoneNumber.ifEmpty { "..." })
                        .setIcon(IconCompat.createWithResource(this@TwilioCallService, R.drawable.ic_caller))
                        .build(),
                    PendingIntent.getBroadcast(
                        this@TwilioCallService, 0,
                        Intent(this@TwilioCallService, CallActionReceiver::class.java).apply {
                            action = "action_end_call"
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            )
            // Posting under NOTIFICATION_ID replaces the foreground notification in place.
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder!!.build())
        }
    }


}
