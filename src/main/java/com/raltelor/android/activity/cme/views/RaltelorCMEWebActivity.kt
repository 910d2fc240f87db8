/*
 * Sends the CME web screen's analytics to this app's tracking by overriding the IOmnitureListener
 * callbacks and registering itself as the inherited iOmnitureListener in onCreate. Each callback
 * runs the base implementation first. It then builds a PageView or Action from the OmnitureInfo,
 * the OneTrust GDPR flag and the stored encrypted NPI ID, merges any extra data and sends it. Page
 * views carry mPvid from one call to the next.
 */
package com.raltelor.android.activity.cme.views

import android.os.Bundle
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.wbmdcmepulse.activities.CmeWebActivity
import com.welrafen.wbmdcmepulse.omniture.IOmnitureListener
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

class RaltelorCMEWebActivity : CmeWebActivity(), IOmnitureListener {
    /**
     * Page-view id from the previous sendPageView call; it starts empty.
     */
    var mPvid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iOmnitureListener = this
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)

        val adobeAuthFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData: Map<String, Any?>? = params.additionalData


        // The site is fixed to app-msp; the remaining fields mirror params.
        val builder = PageView.PageViewBuilder()
            .page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")

        var actIdMap = mutableMapOf<String, Any?>()

        // The act id comes from addActIdToPageViewCalls given an empty map, and the NPI ID
        // defaults to an empty string when no setting is stored.
        val view = builder.actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(actIdMap)).buildTag(RaltelorOmnitureHelper().getBuildTag(this))
                 .adobeGdprAuth(adobeAuthFlag)
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", "") as String)
            .build()

        // Merged after build, so on a clashing key the extra data replaces what the builder wrote;
        // skipped when null or empty.
        if (additionalData != null && !additionalData.isEmpty()) {
            view.dataMap.putAll(additionalData)
        }

        // getCurrentPvid receives the previous id, and the result of sendPageView becomes the new
        // one.
        mPvid = RaltelorOmnitureHelper().sendPageView(view, RaltelorOmnitureHelper().getCurrentPvid(mPvid))
    }

    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        super.sendOmnitureActionCall(params)

        val adobeAuthFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData: Map<String, Any?>? = params.additionalData


        val builder = Action.ActionBuilder()
        builder.mmodule(params.mModule)
        builder.mlink(params.mLink)
        builder.channel(params.channel)
        builder.userSeg(params.userSeg)
        builder.exitUrl(params.exitUrl)
        // A new helper instance supplies the build tag; unlike page views, actions get no site,
        // act id or page-view id.
        builder.buildTag(RaltelorOmnitureHelper().getBuildTag(this))
        builder.adobeGdprAuth(adobeAuthFlag)
        builder.encryptedNpiId(
            Settings.singleton(this).getSetting("encryptedNpiID", "") as String)
        val action = builder.build()

        if (additionalData != null && !additionalData.isEmpty()) {
            action.dataMap.putAll(additionalData)
        }

        RaltelorOmnitureHelper().sendAction(action)
    }
}
