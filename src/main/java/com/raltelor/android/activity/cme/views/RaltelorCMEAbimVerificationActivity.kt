/*
 * Wraps the SDK's ABIM verification screen so that its Omniture page views and actions go out
 * through RaltelorOmnitureHelper. onCreate stores this activity in the inherited
 * iOmnitureListener. Each later send call first runs the SDK's own version. It then builds a
 * PageView or Action from the OmnitureInfo and adds the build tag, the OneTrust GDPR flag and the
 * stored encrypted NPI id. Any extra data is merged in before sending. mPvid links each page view
 * to the id returned by the one before it.
 */
package com.raltelor.android.activity.cme.views

import android.os.Bundle
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.wbmdcmepulse.activities.CmeAbimVerificationActivity
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

/**
 * Raltelor Implementation of CME SDK Activity for ABIM Verfication
 * This activity provides integration with Omniture and OneTrust.
 */
class RaltelorCMEAbimVerificationActivity : CmeAbimVerificationActivity(), IOmnitureListener {
    // Stores the previous pvid for use in setting the next pvid //
    var mPvid = ""

    /* ******************************************************************************
     * INITIALIZATION
     ****************************************************************************** */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From here the two send methods below act as the listener for this screen's tracking
        // calls.
        iOmnitureListener = this
    }


    /* ******************************************************************************
     * OMNITURE INTERFACE
     ****************************************************************************** */
    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)
        // The GDPR flag is read again on each call, so a consent change takes effect on the next
        // event.
        val oneTrustGdprFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData = params.additionalData
        // The site is fixed to "app-msp" for every page view. actId is produced by handing the
        // helper a new, empty mutable map.
        val pageBuilder: PageView.PageViewBuilder = PageView.PageViewBuilder().page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")
            .actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(mutableMapOf()))
        val helper = RaltelorOmnitureHelper()
        val fullBuilder = pageBuilder
            .buildTag(helper.getBuildTag(this))
            .adobeGdprAuth(oneTrustGdprFlag)
            .encryptedNpiId(
                Settings.singleton(this).getSetting("encryptedNpiID", "")
            )
        val pageView = fullBuilder.build()
        // Extra data is merged after build and skipped when null or empty; putAll replaces any
        // dataMap entry with the same key.
        if (additionalData != null && !additionalData.isEmpty()) {
            pageView.dataMap.putAll(additionalData)
        }
        // The helper derives the current pvid from the previous one and returns the id used for
        // this view; storing it lets the next call chain from it. On the first call mPvid is still
        // its initial value.
        mPvid =
            RaltelorOmnitureHelper().sendPageView(pageView, RaltelorOmnitureHelper().getCurrentPvid(mPvid))
    }

    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        super.sendOmnitureActionCall(params)
        val oneTrustGdprFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData = params.additionalData
        val actionBuilder = Action.ActionBuilder()
        actionBuilder.mmodule(params.mModule)
        actionBuilder.mlink(params.mLink)
        actionBuilder.channel(params.channel)
        actionBuilder.userSeg(params.userSeg)
        actionBuilder.exitUrl(params.exitUrl)
        val helper = RaltelorOmnitureHelper()
        actionBuilder.buildTag(helper.getBuildTag(this))
        actionBuilder.adobeGdprAuth(oneTrustGdprFlag)
        actionBuilder.encryptedNpiId(
            Settings.singleton(this)
                .getSetting("encryptedNpiID", "")
        )
        val action = actionBuilder.build()
        if (additionalData != null && !additionalData.isEmpty()) {
            action.dataMap.putAll(additionalData)
        }
        // Action calls send the event without reading or changing mPvid, so only page views
        // advance the chain.
        RaltelorOmnitureHelper().sendAction(action)
    }
}
