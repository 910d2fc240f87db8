/*
 * Acts as the calculator's question pager: it forwards analytics callbacks to Raltelor's Omniture
 * helper and adds network-gate campaign data to pending analytics. onCreate registers the activity
 * as both the Omniture listener and the network-gate listener. Actions and page views are built
 * the same way, reading the OneTrust GDPR flag, the build tag and the stored encrypted NPI id on
 * every call. Each then merges params.additionalData into the built object's data map. The pvid
 * field links successive page views. onNetworkGateDataAvailable changes a pending OmnitureInfo in
 * place, so whatever sends it later carries the campaign values.
 */
package com.raltelor.android.activity.calc

import android.os.Bundle
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.drugs.OmnitureValues
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.qxcalculator.activities.contentItems.QuestionPagerActivity
import com.welrafen.qxcalculator.networkgate.INetworkGateListener
import com.welrafen.qxcalculator.omniture.IOmnitureListener
import com.welrafen.qxcalculator.omniture.OmnitureInfo
import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * Android Raltelor calculator question presentation container activity
 */
class RaltelorCalcQuestionPagerActivity : QuestionPagerActivity(), IOmnitureListener, INetworkGateListener {

    /**
     * Id returned by the previous page view and passed through getCurrentPvid on the next one. It
     * is set in init, so it is never read before assignment.
     */
    lateinit var pvid: String

    init {
        pvid = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iOmnitureListener = this
        // Registered after super.onCreate, like the Omniture listener, so gate data reaches
        // onNetworkGateDataAvailable below.
        iNetworkGateListener = this
    }


    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        var gdprAuthFlag : String = OneTrustHelper.getGDPRAuthFlag()
        var additionalData = params.additionalData

        val actionBuilder = Action.ActionBuilder()
            .mmodule(params.mModule)
            .mlink(params.mLink)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(gdprAuthFlag)
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))

        val action = actionBuilder.build()

        // Only a non-empty map is copied, and any key already in the action's data map is replaced
        // by the params value.
        if (!additionalData.isEmpty()) {
            action.dataMap.putAll(additionalData)
        }
        RaltelorOmnitureHelper().sendAction(action)
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        var gdprAuthFlag : String = OneTrustHelper.getGDPRAuthFlag()
        val pageViewBuilder = PageView.PageViewBuilder()
            .page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")
            .actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(LinkedHashMap<String, Any>()))
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(gdprAuthFlag)
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))

        val pageView = pageViewBuilder.build()

        // Page views also take the extra key/values, copied after build so they sit alongside what
        // the builder set.
        if (!params.additionalData.isEmpty()) {
            pageView.dataMap.putAll(params.additionalData)
        }

        // The send returns the id that is stored for the next page view.
        this.pvid = RaltelorOmnitureHelper().sendPageView(pageView, RaltelorOmnitureHelper().getCurrentPvid(pvid))
    }

    override fun onNetworkGateDataAvailable(
        data: NetworkGateData,
        pendingOmnitureInfo: OmnitureInfo?
    ) {
        // Writes into the pending info's own map, so nothing happens without pending info or a
        // map. A null result from OmnitureValues is skipped as well.
        if (pendingOmnitureInfo != null && pendingOmnitureInfo.additionalData != null) {
            var additionalData = OmnitureValues.getNetworkGateCampaignOmnitureData(data)
            if(additionalData!=null){
                pendingOmnitureInfo.additionalData.putAll(additionalData)
            }
        }
    }
}
