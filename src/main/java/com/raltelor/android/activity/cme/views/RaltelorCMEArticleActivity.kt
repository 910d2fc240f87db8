/*
 * Wraps the SDK's CME article screen so that its tracking goes through RaltelorOmnitureHelper and
 * its follow-on screens open as the Raltelor subclasses. onCreate registers this activity both as
 * the inherited iOmnitureListener and with CMEOmnitureHelper. Page views and action calls then
 * flow through the two overrides below. Each override builds a PageView or Action with channel,
 * user segment, exit URL, build tag, GDPR flag and encrypted NPI id, then merges extra data. Page
 * views chain their ids through mPvid. The six intent overrides return explicit intents for the
 * Raltelor versions of the web, image viewer, congratulations, continue, info and post-test
 * screens.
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
import com.welrafen.wbmdcmepulse.activities.CmeArticleActivity
import com.welrafen.wbmdcmepulse.omniture.CMEOmnitureHelper
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

/**
 * Raltelor Implementation of CME SDK Activity for Article View
 * This activity provides integration with Omniture and OneTrust.
 */
class RaltelorCMEArticleActivity : CmeArticleActivity(), IOmnitureListener {
    // Stores the previous pvid for use in setting the next pvid //
    var mPvid = ""

    /* ******************************************************************************
     * INITIALIZATION
     ****************************************************************************** */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iOmnitureListener = this
        // Unlike the ABIM and congratulations activities, this one also registers with the static
        // CMEOmnitureHelper, so tracking calls made through that helper also reach this activity.
        CMEOmnitureHelper.setIOmnitureListener(this)
    }


    /* ******************************************************************************
     * OMNITURE INTERFACE
     ****************************************************************************** */
    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)
        // Consent is checked per event rather than cached for the life of the activity.
        val oneTrustGdprFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData = params.additionalData
        // Page views carry the fixed site "app-msp" and an actId the helper builds from a new,
        // empty map.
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
        // Null or empty additional data is ignored; otherwise its entries overwrite matching keys
        // already in dataMap.
        if (additionalData != null && !additionalData.isEmpty()) {
            pageView.dataMap.putAll(additionalData)
        }
        // getCurrentPvid turns the previous id into the one passed with this view, and
        // sendPageView's result becomes the previous id for the next view.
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
        // Actions are sent without touching mPvid.
        RaltelorOmnitureHelper().sendAction(action)
    }

    /* ******************************************************************************
     * INTENT OVERRIDES
     ****************************************************************************** */
    override fun getCmeWebActivity(context: Context): Intent {
        // These overrides replace the SDK's default screens with the Raltelor subclasses, so the
        // following screens keep the Omniture and OneTrust integration. The context argument is
        // unused, and each intent is built from this activity.
        val customCmeWebActivity = RaltelorCMEWebActivity::class.java
        return Intent(this, customCmeWebActivity)
    }

    override fun getCmeImageViewerIntent(context: Context): Intent {
        val customCmeWebActivity = RaltelorCMEImageViewerActivity::class.java
        return Intent(this, customCmeWebActivity)
    }

    override fun getCongratulationsActivity(context: Context): Intent {
        val customCmeWebActivity = RaltelorCMECongratulationsActivity::class.java
        return Intent(this, customCmeWebActivity)
    }

    override fun getCmeContinueActivity(context: Context): Intent {
        val customCmeWebActivity = RaltelorCMEContinueActivity::class.java
        return Intent(this, customCmeWebActivity)
    }

    override fun getArticleInfoActivity(context: Context): Intent {
        val customCmeWebActivity = RaltelorCMEInfoActivity::class.java
        return Intent(this, customCmeWebActivity)
    }

    override fun getPostTestActivity(context: Context): Intent {
        val customCmeWebActivity = RaltelorCMEPostTestActivity::class.java
        return Intent(this, customCmeWebActivity)
    }
}
