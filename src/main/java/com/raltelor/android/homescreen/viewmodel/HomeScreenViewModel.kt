package com.raltelor.android.homescreen.viewmodel

import androidx.lifecycle.ViewModel
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper

/**
 * The home page's state shared by its fragments (scoped to the activity): whether its page views
 * are skipped, whether the tray is expanded, and where the home was raised from. Written from its
 * caller (HomeScreenFragment).
 */
class HomeScreenViewModel : ViewModel() {

    var skipPageView = false

    private var expanded = true
    private var raisedFromBackground = false
    private var raisedFromDrugMonograph = false
    private var raisedFromConditionMonograph = false

    /** Sends the home's page view for [activeTopic] and returns its pvid ([pvid] again right after a return from the background). */
    fun sendPageViewCall(pvid: String, channel: String, activeTopic: String, data: Map<String, Any>?): String {
        val helper = RaltelorOmnitureHelper()
        return helper.sendPageViewCall(channel, "home-screen", "view", activeTopic, null, data, helper.getCurrentPvid(pvid))
    }

    fun isExpanded() = expanded
    fun setExpanded(expanded: Boolean) { this.expanded = expanded }

    fun isHomeScreenRaisedFromBackground() = raisedFromBackground
    fun setHomeScreenRaisedFromBackground(raised: Boolean) { raisedFromBackground = raised }

    fun isHomeScreenRaisedFromDrugMonograph() = raisedFromDrugMonograph
    fun setHomeScreenRaisedFromDrugMonograph(raised: Boolean) { raisedFromDrugMonograph = raised }

    fun isHomeScreenRaisedFromConditionMonograph() = raisedFromConditionMonograph
    fun setHomeScreenRaisedFromConditionMonograph(raised: Boolean) { raisedFromConditionMonograph = raised }
}
