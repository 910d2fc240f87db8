/*
 * Wraps the SDK's congratulations screen in the same way as the other Raltelor CME activities.
 * onCreate stores this activity as the inherited iOmnitureListener. Each page view or action the
 * SDK reports is first handled by the SDK's own method, then rebuilt with channel, user segment,
 * exit URL, build tag, OneTrust GDPR flag and encrypted NPI id, and sent through
 * RaltelorOmnitureHelper. mPvid carries the id from one page view to the next. The two intent
 * overrides send the continue and evaluation steps to Raltelor subclasses.
 */
package com.raltelor.android.activity.cme.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.wbmdcmepulse.activities.CmeCongratulationsActivity
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

/**
 * Raltelor Implementation of CME SDK Activity for Congratulations Screen
 * This activity provides integration with Omniture and OneTrust.
 */
class RaltelorCMECongratulationsActivity : CmeCongratulationsActivity(), IOmnitureListener {
    // Stores the previous pvid for use in setting the next pvid //
    var mPvid = ""

    /* ******************************************************************************
     * INITIALIZATION
     ****************************************************************************** */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is not registered with CMEOmnitureHelper here, only through the inherited
        // field.
        iOmnitureListener = this
    }


    /* ******************************************************************************
     * OMNITURE INTERFACE
     ****************************************************************************** */
    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)
        // The flag is fetched per call, so each event reflects the consent state at send time.
        val oneTrustGdprFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData = params.additionalData
        // Every page view is tagged with the site "app-msp"; actId comes from the helper filling
        // an empty map.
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
        // Merging happens after build and only for a non-null, non-empty map; same-named keys take
        // the extra data's value.
        if (additionalData != null && !additionalData.isEmpty()) {
            pageView.dataMap.putAll(additionalData)
        }
        // Each page view passes a pvid derived from the stored one, and the returned id is stored
        // for the next view.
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
        // Action calls leave mPvid unchanged; only page views move it forward.
        RaltelorOmnitureHelper().sendAction(action)
    }

    /* ******************************************************************************
     * INTENT OVERRIDES
     ****************************************************************************** */
    override fun getCmeContinueActivity(context: Context): Intent {
        // These overrides route the continue and evaluation screens to the Raltelor subclasses, so
        // tracking carries on there. The passed context is ignored in favour of this activity.
        val customCmeWebActivity = RaltelorCMEContinueActivity::class.java
        return Intent(this, customCmeWebActivity)
    }

    override fun getCmeEvaluationActivity(context: Context): Intent {
        val customCmeWebActivity = RaltelorCMEEvaluationActivity::class.java
        return Intent(this, customCmeWebActivity)
    }
}
