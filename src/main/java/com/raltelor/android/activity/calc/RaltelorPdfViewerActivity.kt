/*
 * Gives the shared PDF viewer the same saving behaviour as the definition screen. It also serves
 * as the viewer's analytics listener: each action and page view is built with the GDPR consent
 * flag, the build tag and the stored encrypted NPI id, and is then sent through
 * RaltelorOmnitureHelper. Page views return a pvid, which is kept in mPvid and fed back on the
 * next page view.
 */
package com.raltelor.android.activity.calc

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.saved.viewmodel.QxSaveViewModel
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.qxcalculator.activities.contentItems.PdfViewerActivity
import com.welrafen.qxcalculator.omniture.IOmnitureListener
import com.welrafen.qxcalculator.omniture.OmnitureInfo
import com.welrafen.qxcalculator.util.Log

open class RaltelorPdfViewerActivity : PdfViewerActivity(), IOmnitureListener {
    val TAG = "PdfViewerActivity"

    /**
     * Page view id from the last sendPageView call; it starts empty and is passed to
     * getCurrentPvid on the next page view.
     */
    var mPvid: String = ""

    private lateinit var qxSaveViewModel: QxSaveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qxSaveViewModel = ViewModelProvider(this).get(QxSaveViewModel()::class.java)
        // Set after super.onCreate so the base viewer's iOmnitureListener points at this
        // activity's two send methods.
        iOmnitureListener = this
    }

    override fun onResume() {
        super.onResume()
        qxSaveViewModel.saveToRecentlyViewed(this, contentItem)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu?.findItem(R.id.action_fave)
        menu?.findItem(R.id.action_share)?.isVisible = false

        item?.let {
            qxSaveViewModel.changeSaveIcon(this, contentItem, item)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        Log.d("Calc", "Id : $id")
        return when (id) {
            R.id.action_fave -> {
                // Toggles the saved state, then updates the icon on the same menu item so the
                // change shows at once.
                qxSaveViewModel.onOptionsItemSelected(this, contentItem)
                qxSaveViewModel.changeSaveIcon(this, contentItem, item)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        val gdprAuthFlag = OneTrustHelper.getGDPRAuthFlag()
        val additionalData = params.additionalData
        val actionBuilder = Action.ActionBuilder()
        actionBuilder.mmodule(params.mModule)
        actionBuilder.mlink(params.mLink)
        actionBuilder.channel(params.channel)
        actionBuilder.userSeg(params.userSeg)
        actionBuilder.exitUrl(params.exitUrl)
        actionBuilder.buildTag(RaltelorOmnitureHelper().getBuildTag(this))
        actionBuilder.adobeGdprAuth(gdprAuthFlag)
        // Falls back to an empty string when no encryptedNpiID setting is stored.
        actionBuilder.encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
        val action = actionBuilder.build()
        // The first check holds only when additionalData is non-null, so a null or empty map adds
        // nothing; a map with two keys copies both into the built action's data map.
        if ((additionalData?.isEmpty() != null && additionalData.isNotEmpty())) {
            action.getDataMap().putAll(additionalData)
        }
        RaltelorOmnitureHelper().sendAction(action)
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        val gdprAuthFlag = OneTrustHelper.getGDPRAuthFlag()
        val pageViewBuilder = PageView.PageViewBuilder()
            .page(params.pageNames)
            .channel(params.channel)
            .userSeg(params.userSeg)
            .exitUrl(params.exitUrl)
            .site("app-msp")
            .actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(mutableMapOf()))
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(gdprAuthFlag)
        // The pvid derived from the previous mPvid goes with this page view, and the value that
        // sendPageView returns replaces mPvid for the next call.
        mPvid = RaltelorOmnitureHelper().sendPageView(
            pageViewBuilder.encryptedNpiId(
                Settings.singleton(this).getSetting("encryptedNpiID", "")
            ).build(),
            RaltelorOmnitureHelper().getCurrentPvid(mPvid)
        )
    }
}
