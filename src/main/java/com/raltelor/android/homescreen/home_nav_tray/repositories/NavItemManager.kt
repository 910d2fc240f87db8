package com.raltelor.android.homescreen.home_nav_tray.repositories

import com.raltelor.android.homescreen.util.NavConstants

/** The tray's entries. */
class NavItemManager {

    /** The tray's order when none is saved: the entries in NavConstants' order. */
    fun getDefaultOrder(): List<Int> = listOf(
        NavConstants.NAV_DRUG_ID, NavConstants.NAV_INTERACTION_ID, NavConstants.NAV_CONDITION_ID,
        NavConstants.NAV_PROCEDURE_ID, NavConstants.NAV_CALC_ID, NavConstants.NAV_PILLID_ID,
        NavConstants.NAV_CASES_ID, NavConstants.NAV_GUIDE_ID, NavConstants.NAV_FORM_ID,
        NavConstants.NAV_PRICING_ID, NavConstants.NAV_DIRECTORY_ID, NavConstants.NAV_DECISION_POINT_ID,
        NavConstants.NAV_PODCASTS_ID, NavConstants.NAV_UK_GUIDELINES_ID, NavConstants.NAV_DOCSCRIBE_ID,
        NavConstants.NAV_DIALER_ID, NavConstants.NAV_VIDEO_ID
    )
}
