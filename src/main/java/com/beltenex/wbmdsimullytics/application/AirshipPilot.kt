/*
 * Starts and stops Airship push support for the app. takeOff passes Airship a config built from
 * app resources, together with the ready callback. Once Airship is ready, the callback installs
 * this package's notification, push and deep-link listeners, enables every privacy feature and
 * user notifications, and logs the channel id. land undoes this: it resets the contact, disables
 * all features and notifications, and clears or removes the same listeners.
 */
package com.beltenex.wbmdsimullytics.application

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.core.content.ContextCompat

import com.urbanairship.AirshipConfigOptions
import com.urbanairship.PrivacyManager
import com.urbanairship.UAirship
import com.urbanairship.channel.AirshipChannelListener
import com.urbanairship.messagecenter.MessageCenter
import com.beltenex.wbmdsimullytics.R

class AirshipPilot {

    companion object {
        const val AIRSHIP_PUSH_SUFFIX = ".intent.AIRSHIP_ACTION"
        const val AIRSHIP_PUSH_USER_ATTR = ".intent.PUSH_USER_ATTR_ACTION"

        fun takeOff(application: Application) {

            UAirship.takeOff(application, getAirshipConfigOptions(application), callback)
        }

        /**
         * Kept as one shared instance so that land() removes the exact object the ready callback
         * added.
         */
        val pushListener = MyPushListener()

        val callback =

            UAirship.OnReadyCallback {
                MessageCenter.shared().setOnShowMessageCenterListener(
                    object : MessageCenter.OnShowMessageCenterListener {
                        override fun onShowMessageCenter(s: String?): Boolean {
                            Log.d("UrbanAirship", "Message Center Listener: $s")

                            // Return true if you will handle showing the message center
                            return false
                        }
                    }
                )

                // Enable user notifications
                val airship = UAirship.shared()
                airship.pushManager.setNotificationListener(MyNotificationListener())
                airship.pushManager.addPushListener(pushListener)
                airship.setDeepLinkListener(MyDeepLinkListener())


                // Enables every privacy feature, which is the same ALL set that land() disables.
                airship.privacyManager.enable(PrivacyManager.Feature.ALL)
                airship.pushManager.setUserNotificationsEnabled(true)
                Log.d("UrbanAirship", "Channel ID: ${UAirship.shared().channel.id}")

                // Logs the channel id again when Airship reports the channel as created, which can
                // happen after this callback has run.
                UAirship.shared().channel.addChannelListener(object :
                    AirshipChannelListener {
                    override fun onChannelCreated(channelId: String) {
                        Log.d(
                            "UrbanAirship",
                            "created Channel ID: $channelId"
                        )
                    }
                })
            }

        fun land() {
            val airship = UAirship.shared()
            // Clears the contact first, before every privacy feature is turned off below.
            airship.getContact().reset()

            airship.privacyManager.disable(PrivacyManager.Feature.ALL)
            airship.pushManager.setUserNotificationsEnabled(false);
            // Passing null clears the notification and deep-link listeners that the ready callback
            // set.
            airship.pushManager.setNotificationListener(null);
            airship.pushManager.removePushListener(pushListener);
            airship.setDeepLinkListener(null)
        }

        private fun getAirshipConfigOptions(context: Context): AirshipConfigOptions {

            // The app key and secret come from string resources, and "US" selects Airship's US
            // site.
            AirshipConfigOptions.newBuilder().apply {
                setAppKey(context.getString(R.string.app_key))
                setAppSecret(context.getString(R.string.app_secret))
                setSite("US")

            }.apply {
                setNotificationAccentColor(
                    ContextCompat.getColor(
                        context,
                        R.color.notification_color
                    )
                )
                setNotificationIcon(R.drawable.notificationIcon)
                setNotificationLargeIcon(R.drawable.notificationLargeIcon)
                setNotificationChannel("com.urbanairship.default")
            }.let { builder ->

                builder.setIsPromptForPermissionOnUserNotificationsEnabled(false)
                // The wildcard lets the open-URL action accept any URL.
                builder.setUrlAllowListScopeOpenUrl(arrayOf("*"))


                return builder.build()
            }
        }
    }

}
