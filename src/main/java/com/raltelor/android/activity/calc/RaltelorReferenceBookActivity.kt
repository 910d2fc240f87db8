/*
 * Extends the reference-book screen with save-to-favorites handling and analytics reporting.
 * onCreate builds the QxSaveViewModel that onResume, the menu callbacks and the favorite button
 * use, and sets the activity as the inherited iOmnitureListener. Each send method builds an event
 * from OmnitureInfo plus the GDPR flag, a build tag and the stored encrypted NPI setting, then
 * passes it to RaltelorOmnitureHelper. mPvid carries the page-view id from one page view to the
 * next.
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
import com.welrafen.qxcalculator.activities.contentItems.ReferenceBookActivity
import com.welrafen.qxcalculator.omniture.IOmnitureListener
import com.welrafen.qxcalculator.omniture.OmnitureInfo
import com.welrafen.qxcalculator.util.Log
import java.util.LinkedHashMap

class RaltelorReferenceBookActivity : ReferenceBookActivity(), IOmnitureListener {

    val TAG: String = "ReferenceActivity"
    var mPvid: String = ""

    private lateinit var qxSaveViewModel: QxSaveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here before any other callback reads the lateinit field; reading it earlier
        // would throw UninitializedPropertyAccessException.
        qxSaveViewModel = ViewModelProvider(this).get(QxSaveViewModel().javaClass)
        iOmnitureListener = this

    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen records the same content item again.
        qxSaveViewModel.saveToRecentlyViewed(this, contentItem)
    }
    /**
     * Hides sharing, syncs the favorite icon with the item's saved state, and returns true so the
     * menu is displayed.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val bmi = menu?.findItem(R.id.action_fave)
        val share = menu?.findItem(R.id.action_share)
        share?.isVisible = false
        bmi?.let {
            qxSaveViewModel.changeSaveIcon(this, contentItem, it)
        }
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        Log.d("Calc", "Id : $id")
        // Toggles saving first and then redraws the icon, so the icon shows the new state; other
        // items go to the base class.
        if (id == R.id.action_fave) {
            qxSaveViewModel.onOptionsItemSelected(this, contentItem)
            qxSaveViewModel.changeSaveIcon(this, contentItem, item)
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        val GDPR = OneTrustHelper.getGDPRAuthFlag()
        val additionalData = params.additionalData
        val action =
                Action.ActionBuilder()
                .mmodule(params.mModule)
                .mlink(params.mLink)
                .channel(params.channel)
                .userSeg(params.userSeg)
                .exitUrl(params.exitUrl)
                .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
                .adobeGdprAuth(GDPR)
                .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
                .build()

        // Extra fields are merged after building, so they override same-named keys; null or empty
        // maps add nothing.
        if (additionalData != null && !additionalData.isEmpty()) {
            action.dataMap.putAll(additionalData)
        }

        RaltelorOmnitureHelper().sendAction(action)
    }

    override fun sendOmniturePageView(params: OmnitureInfo) {
        val GDPR = OneTrustHelper.getGDPRAuthFlag()
        val pageView = PageView.PageViewBuilder()
                .page(params.pageNames)
                .channel(params.channel)
                .userSeg(params.userSeg)
                .exitUrl(params.exitUrl)
                .site("app-msp")
                .actId(RaltelorOmnitureHelper().addActIdToPageViewCalls(LinkedHashMap()))
                .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
                .adobeGdprAuth(GDPR)
                .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
                .build()

        // The returned id replaces mPvid, which goes back through getCurrentPvid on the next page
        // view.
        mPvid = RaltelorOmnitureHelper().sendPageView(pageView, RaltelorOmnitureHelper().getCurrentPvid(mPvid))
    }
}
