/*
 * Reports the CME SDK activity tracker screen's page views and actions through this app's
 * analytics helper. After super.onCreate, the activity sets itself as the SDK's listener. Each
 * OmnitureInfo the SDK passes is then copied into a PageView or an Action, with this app's build
 * tag, consent flag and stored encrypted NPI id, and sent through RaltelorOmnitureHelper. Only
 * page views update mPvid, which links each page view to the one before it.
 */
package com.raltelor.android.activity.cme.views

import android.os.Bundle
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.wbmdcmepulse.activities.CmeTrackerActivity
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

/**
 * Raltelor Implementation of CME SDK Activity for the activity tracker screen (opened by RaltelorCMEContinueActivity.getCmeTrackerActivity),
 * reporting its page views and actions through this app's tracking helper.
 * Written for the build from its caller, on the pattern of the other RaltelorCME* screens.
 */
class RaltelorCMETrackerActivity : CmeTrackerActivity(), IOmnitureListener {
    /**
     * Holds the pvid returned by the last page view; empty until one is sent.
     */
    var mPvid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From here on, the SDK's tracking calls reach this activity's overrides.
        iOmnitureListener = this
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)
        // The site is fixed as "app-msp", and the actId comes from the helper filling an empty
        // map.
        val pageView = PageView.PageViewBuilder()
            .page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")
            .actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(mutableMapOf()))
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(OneTrustHelper.getGDPRAuthFlag())
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
            .build()
        val additionalData = params.additionalData
        // Extra SDK data is merged only when present; on a key clash, the SDK's value replaces the
        // builder's.
        if (additionalData != null && additionalData.isNotEmpty()) {
            pageView.dataMap.putAll(additionalData)
        }
        // Passes the current pvid through getCurrentPvid and stores the one the helper returns.
        mPvid = RaltelorOmnitureHelper().sendPageView(pageView, RaltelorOmnitureHelper().getCurrentPvid(mPvid))
    }

    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        super.sendOmnitureActionCall(params)
        // Carries the SDK's module and link, which page views lack, and has no site or actId.
        val action = Action.ActionBuilder()
            .mmodule(params.mModule)
            .mlink(params.mLink)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(OneTrustHelper.getGDPRAuthFlag())
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
            .build()
        val additionalData = params.additionalData
        if (additionalData != null && additionalData.isNotEmpty()) {
            action.dataMap.putAll(additionalData)
        }
        // Fire-and-forget: no pvid is read or stored for actions.
        RaltelorOmnitureHelper().sendAction(action)
    }
}
