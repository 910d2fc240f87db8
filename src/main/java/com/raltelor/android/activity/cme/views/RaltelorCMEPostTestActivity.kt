/*
 * Hooks the CME post-test screen's analytics into this app's tracking, and sends the user to
 * RaltelorCMECongratulationsActivity when the test is finished. onCreate registers the activity as
 * the inherited iOmnitureListener. Each page-view or action override first runs the base
 * implementation. It then builds its own PageView or Action from the OmnitureInfo, the OneTrust
 * GDPR flag and the stored encrypted NPI ID, and sends it. Page views pass a page-view id from one
 * call to the next through mPvid.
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
import com.welrafen.wbmdcmepulse.activities.CmePostTestActivity
import com.welrafen.wbmdcmepulse.omniture.OmnitureInfo

class RaltelorCMEPostTestActivity: CmePostTestActivity() {
    /**
     * Page-view id returned by the last sendPageView call; it is empty until the first page view
     * and is then fed back through getCurrentPvid on the next one.
     */
    var mPvid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Points the inherited iOmnitureListener at this activity once the base onCreate has
        // returned.
        iOmnitureListener = this
    }

    /**
     * Replaces the base class's congratulations screen with RaltelorCMECongratulationsActivity.
     */
    override fun getCongratulationsActivity(context: Context?): Intent {
        return Intent(this, RaltelorCMECongratulationsActivity::class.java)
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        super.sendOmniturePageView(params)

        val adobeAuthFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData: Map<String, Any?>? = params.additionalData


        // The site is fixed to app-msp whatever params hold; page, channel, user segment and exit
        // URL are copied straight from params.
        val builder = PageView.PageViewBuilder()
            .page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")

        // An empty map is handed to addActIdToPageViewCalls, and whatever that helper returns
        // becomes the act id.
        var actIdMap = mutableMapOf<String, Any?>()

        // Each helper call constructs a fresh RaltelorOmnitureHelper; the encrypted NPI ID falls
        // back to an empty string when the setting is absent.
        val view = builder.actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(actIdMap)).buildTag(RaltelorOmnitureHelper().getBuildTag(this))
                .adobeGdprAuth(adobeAuthFlag)
            .encryptedNpiId(
                Settings.singleton(this).getSetting("encryptedNpiID", "") as String)
            .build()

        // Extra data is merged after build, so putAll overwrites any key the builder already
        // placed in dataMap; null or empty extras add nothing.
        if (additionalData != null && additionalData.isNotEmpty()) {
            view.dataMap.putAll(additionalData)
        }

        // The id returned by sendPageView replaces mPvid, ready for the next page view.
        mPvid = RaltelorOmnitureHelper().sendPageView(view, RaltelorOmnitureHelper().getCurrentPvid(mPvid))
    }

    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        super.sendOmnitureActionCall(params)

        val adobeAuthFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData: Map<String, Any?>? = params.additionalData


        // Action calls carry module and link instead of page names, and set no site, act id or
        // page-view id.
        val builder = Action.ActionBuilder()
        builder.mmodule(params.mModule)
        builder.mlink(params.mLink)
        builder.channel(params.channel)
        builder.userSeg(params.userSeg)
        builder.exitUrl(params.exitUrl)
        builder.buildTag(RaltelorOmnitureHelper().getBuildTag(this))
        builder.adobeGdprAuth(adobeAuthFlag)
        builder.encryptedNpiId(
            Settings.singleton(this).getSetting("encryptedNpiID", "") as String)
        val action = builder.build()

        if (additionalData != null && additionalData.isNotEmpty()) {
            action.dataMap.putAll(additionalData)
        }

        RaltelorOmnitureHelper().sendAction(action)
    }
}
