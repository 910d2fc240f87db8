/*
 * Logs every push Airship delivers, whether or not a notification was posted for it.
 */
package com.beltenex.wbmdsimullytics.application

import android.util.Log

import com.urbanairship.push.PushListener
import com.urbanairship.push.PushMessage

class MyPushListener : PushListener {
    override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
        Log.d("UrbanAirship", "onPushReceived: ")
    }
}
