/*
 * Subclasses the library's CME evaluation screen and takes over its page-view and action reports.
 * The subclass registers itself as the inherited listener in onCreate. Each report first runs the
 * base handling, then builds a PageView or Action from the OmnitureInfo, the GDPR flag and the
 * stored encrypted ID, merges any additionalData, and passes the record to RaltelorOmnitureHelper.
 */
package com.raltelor.android.activity.cme.views

import android.os.Bundle

import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.wbmdcmepulse.activities.CmeEvaluationActivity
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

import java.util.LinkedHashMap

class RaltelorCMEEvaluationActivity: CmeEvaluationActivity(), IOmnitureListener {

    /**
     * Carries the value sendPageView returned from one page view to the next. Its starting value
     * is empty, and it is not saved if the activity is recreated.
     */
    var mPvid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this assignment, reports routed through the inherited listener field would not
        // reach the overrides below.
        iOmnitureListener = this
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)

        val gdprFlag: String = OneTrustHelper.getGDPRAuthFlag()
        val data: Map<String, Any>? = params.additionalData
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

        if (data != null && data.isNotEmpty()) {
            pageView.dataMap.putAll(data)
        }

        // The stored value from the previous page view goes in, and whatever sendPageView returns
        // replaces it.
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

        // Merging happens after build(), so additionalData keys win over any same-named entries
        // already in dataMap. A null or empty map adds nothing.
        if (data != null && data.isNotEmpty()) {
            action.dataMap.putAll(data)
        }

        RaltelorOmnitureHelper().sendAction(action)
    }
}
