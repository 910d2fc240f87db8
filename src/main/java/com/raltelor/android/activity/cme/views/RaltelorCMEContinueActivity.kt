/*
 * Subclasses the library's CME continue screen so that each page view and action it reports
 * through its listener is rebuilt as one of this app's PageView or Action records and sent through
 * RaltelorOmnitureHelper. It also makes the ABIM verification, evaluation and tracker steps open
 * this app's own screens. onCreate registers the listener, and each report override runs the base
 * handling before building its own record. Only page views read and replace mPvid.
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
import com.welrafen.wbmdcmepulse.activities.CmeContinueActivity
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

import java.util.LinkedHashMap

class RaltelorCMEContinueActivity: CmeContinueActivity(), IOmnitureListener {

    /**
     * Empty for each new instance. After a page view it holds what sendPageView returned, and
     * getCurrentPvid reads it on the next page view. Action calls leave it untouched.
     */
    var mPvid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set after super.onCreate, so a report the base onCreate makes through this field
        // would not reach this instance.
        iOmnitureListener = this
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)

        val gdprFlag: String = OneTrustHelper.getGDPRAuthFlag()
        val data: Map<String, Any>? = params.additionalData
        // A new empty LinkedHashMap goes to addActIdToPageViewCalls on every call, and site is
        // fixed to app-msp whatever params holds.
        val pageView: PageView = PageView.PageViewBuilder()
            .page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")
            .actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(LinkedHashMap<String, Any?>()))
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(gdprFlag)
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
            .build()

        // Null or empty additionalData is skipped. Otherwise its entries overwrite any same key
        // already in the built dataMap.
        if (data != null && data.isNotEmpty()) {
            pageView.dataMap.putAll(data)
        }

        val pvid: String = RaltelorOmnitureHelper().getCurrentPvid(mPvid)

        mPvid = RaltelorOmnitureHelper().sendPageView(pageView, pvid)
    }

    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        super.sendOmnitureActionCall(params)


        val gdprFlag: String = OneTrustHelper.getGDPRAuthFlag()
        val data: Map<String, Any>? = params.additionalData
        val builder = Action.ActionBuilder()
        builder.mmodule(params.mModule)
        builder.mlink(params.mLink)
        builder.channel(params.channel)
        builder.userSeg(params.userSeg)
        builder.exitUrl(params.exitUrl)
        builder.buildTag(RaltelorOmnitureHelper().getBuildTag(this))
        builder.adobeGdprAuth(gdprFlag)
        builder.encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
        val action: Action = builder.build()

        if (data != null && data.isNotEmpty()) {
            action.dataMap.putAll(data)
        }

        RaltelorOmnitureHelper().sendAction(action)
    }

    /**
     * The context argument is unused. The Intent is built from this activity and is never null,
     * despite the nullable return type.
     */
    public override fun getAbimVerificationActivity(context: Context?): Intent? {
        return Intent(
            this,
            RaltelorCMEAbimVerificationActivity::class.java
        )
    }

    public override fun getCmeEvaluationActivity(context: Context?): Intent? {
        return Intent(
            this,
            RaltelorCMEEvaluationActivity::class.java
        )
    }

    public override fun getCmeTrackerActivity(context: Context?): Intent? {
        return Intent(this, RaltelorCMETrackerActivity::class.java)
    }
}
