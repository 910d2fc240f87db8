/*
 * Acts as the dialer library's SupportDelegate singleton: survey actions go to TalsanoHelper,
 * analytics events go to RaltelorOmnitureHelper, page views are dropped, and expand or collapse
 * changes are republished on events for collectors.
 */
package com.raltelor.android.dialer

import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.talsano.TalsanoHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import wbmd.mobile.dialer.delegates.AnalyticsEvent
import wbmd.mobile.dialer.delegates.AnalyticsPageView
import wbmd.mobile.dialer.delegates.SupportDelegate

object SupportDialerManager: SupportDelegate {

    private val _events = MutableSharedFlow<Boolean>()
    val events: SharedFlow<Boolean> = _events

    override fun onSurveyForAction(action: String) {
        TalsanoHelper.invokeEvent(action)
    }

    override fun send(event: AnalyticsEvent) {
        RaltelorOmnitureHelper().sendActionCall(
            event.moduleValue, event.linkValue, "reference and tools", null
        )
    }

    override fun send(pageView: AnalyticsPageView) {}

    override fun onExpand(didExpand: Boolean) {
        // The flow has no replay or buffer, so a value emitted while nobody collects is lost, and
        // emit suspends until current collectors take it.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            _events.emit(didExpand)
        }
    }
}
