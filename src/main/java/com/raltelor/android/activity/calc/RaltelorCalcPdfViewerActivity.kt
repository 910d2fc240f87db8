/*
 * Acts as the calculator PDF viewer: it reports the viewer's analytics callbacks to Raltelor's
 * Omniture helper and hides the favourite, share and more-info menu items. onCreate registers the
 * activity as the viewer's Omniture listener. After that, actions and page views arrive through
 * the two send methods. Both builders read the OneTrust GDPR flag, the build tag and the stored
 * encrypted NPI id again on every call. Page views share state through mPvid, which carries the id
 * returned by one send into the next.
 */
package com.raltelor.android.activity.calc

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.qxcalculator.activities.contentItems.PdfViewerActivity
import com.welrafen.qxcalculator.omniture.IOmnitureListener
import com.welrafen.qxcalculator.omniture.OmnitureInfo

/**
 * Receives the calculator PDF viewer's analytics callbacks and reports them as Raltelor Omniture
 * actions and page views.
 */
class RaltelorCalcPdfViewerActivity : PdfViewerActivity(), IOmnitureListener {

    /**
     * Page-view id returned by the last sendPageView call. It is passed back through
     * getCurrentPvid, so each new page view is sent with an id derived from the previous one.
     */
    lateinit var mPvid: String

    /**
     * Assigned here so the lateinit property is set before the first page view reads it.
     */
    init {
        mPvid = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered only after super.onCreate returns. From then on, the viewer's analytics calls
        // reach the two send methods below.
        iOmnitureListener = this
    }

    /**
     * Hides all three items each time the menu is prepared. The safe calls skip a null menu or a
     * missing item, and returning true keeps the menu shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val favMenuView: MenuItem? = menu?.findItem(R.id.action_fave)
        val shareMenuView: MenuItem? = menu?.findItem(R.id.action_share)
        val moreInfoView: MenuItem? = menu?.findItem(R.id.action_more_info)
        favMenuView?.isVisible = false
        shareMenuView?.isVisible = false
        moreInfoView?.isVisible = false
        return true
    }

    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        var gdprAuthFlag : String = OneTrustHelper.getGDPRAuthFlag()
        var additionalData = params.additionalData

        val actionBuilder = Action.ActionBuilder().mmodule(params.mModule)
            .mlink(params.mLink)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(gdprAuthFlag)
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))

        val action: Action = actionBuilder.build()

        // Extra key/values are merged into the built action's data map. A null or empty map adds
        // nothing, and a matching key replaces the builder's value.
        if (additionalData != null && !additionalData.isEmpty()) {
            action.dataMap.putAll(additionalData)
        }
        RaltelorOmnitureHelper().sendAction(action)
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        var gdprAuthFlag : String = OneTrustHelper.getGDPRAuthFlag()
        val pageViewBuilder = PageView.PageViewBuilder().page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")
            .actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(LinkedHashMap<String, Any>()))
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(gdprAuthFlag)
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))

        val pageView: PageView = pageViewBuilder.build()

        // Stores the returned id so the next page view continues from it.
        mPvid = RaltelorOmnitureHelper().sendPageView(
            pageView,
            RaltelorOmnitureHelper().getCurrentPvid(mPvid)
        )

    }


}
