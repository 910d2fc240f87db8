/*
 * Forwards each broadcast that has an action to the listener passed in at construction, with a
 * flag for whether consent was given and the action string.
 */
package com.welrafen.onetrust.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.welrafen.onetrust.listener.OneTrustConsentListener
import com.welrafen.onetrust.model.CategoryConsentStatus

class OneTrustBroadcastReceiver(private val oneTrustConsentListener: OneTrustConsentListener) : BroadcastReceiver() {
    companion object {
        private const val OTT_EVENT_STATUS = "OTT_EVENT_STATUS"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        Log.d("javaClass","On Receive --> ${intent?.action}")
        if (intent != null) {
            intent.action?.let {
                // A missing OTT_EVENT_STATUS extra defaults to 0, so it counts as not given; only
                // a value of 1 yields true.
                oneTrustConsentListener.onConsentChange(
                    intent.getIntExtra(OTT_EVENT_STATUS, CategoryConsentStatus.NOT_GIVEN.value) == CategoryConsentStatus.GIVEN.value,it)
            }
        }
    }
}
