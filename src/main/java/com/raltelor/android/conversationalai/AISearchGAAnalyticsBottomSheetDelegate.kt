/*
 * Forwards each GA event from the conversational AI library, together with the held activity, to
 * the shared analytics helper.
 */
package com.raltelor.android.conversationalai

import android.app.Activity

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent

class AISearchGAAnalyticsBottomSheetDelegate(val activity: Activity): ConversationalAIGAAnalyticsDelegate {

    override fun sendGAEvent(event: ConversationalAIGAAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendGAEvent(activity, event)
    }
}
