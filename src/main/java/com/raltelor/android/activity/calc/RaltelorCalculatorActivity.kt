/*
 * Hosts a calculator screen on top of CalculatorActivity, adding saving and recently-viewed
 * tracking, a custom options menu, launches of the question pager and more-info screens, and
 * analytics calls. The base class reaches this code through iOmnitureListener and
 * iNetworkGateListener, both set to this activity in onCreate. Page views are sent only while the
 * activity is resumed: sendOmniturePageView parks a request in pendingOmnitureParams while
 * hasResumed is false, and onResume replays it. A calculator whose questions are all answered is
 * reported through sendOmnitureForResults instead, and any additionalData in an OmnitureInfo is
 * copied into the page view's data map before sending.
 */
package com.raltelor.android.activity.calc

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.saved.viewmodel.QxSaveViewModel
import com.raltelor.android.analytics.AnalyticsEventsHandler
import com.raltelor.android.drugs.OmnitureValues
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.Action
import com.welrafen.omniture.PageView
import com.welrafen.omniture.utils.OmnitureHelper
import com.welrafen.qxcalculator.activities.contentItems.CalculatorActivity
import com.welrafen.qxcalculator.activities.contentItems.MoreInfoMultiSectionActivity
import com.welrafen.qxcalculator.extensions.toHtmlOptionalString
import com.welrafen.qxcalculator.managers.FileHelper
import com.welrafen.qxcalculator.networkgate.INetworkGateListener
import com.welrafen.qxcalculator.omniture.IOmnitureListener
import com.welrafen.qxcalculator.omniture.OmnitureInfo
import com.beltenex.networkgate.domain.model.NetworkGateData
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Raltelor binding subclass of CalculatorActivity.
 * Implements IOmnitureListener to support Raltelor's custom Omniture handling.
 */
class RaltelorCalculatorActivity : CalculatorActivity(), IOmnitureListener,
    INetworkGateListener {

    val TAG = "CalculatorActivity"
    /**
     * Set true in onResume and false in onPause; sendOmniturePageView checks it to decide between
     * sending now and deferring.
     */
    private var hasResumed = false
    /**
     * Holds at most one deferred page-view request; a second request arriving while paused
     * overwrites the first.
     */
    private var pendingOmnitureParams: OmnitureInfo? = null
    private lateinit var qxSaveViewModel: QxSaveViewModel

    /** PVID conveyed when launching the Activity. */
    var mPvid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, and only when the extra holds a non-null string; otherwise
        // mPvid keeps its initial value.
        if (intent.hasExtra("pvid") && intent.getStringExtra("pvid") != null) {
            mPvid = intent.getStringExtra("pvid").toString()
        }
        super.onCreate(savedInstanceState)
        // Registers this activity so the base class routes analytics and network-gate callbacks to
        // the overrides below.
        iOmnitureListener = this
        iNetworkGateListener = this
        qxSaveViewModel = ViewModelProvider(this)[QxSaveViewModel()::class.java]
    }

    override fun onResume() {
        super.onResume()
        hasResumed = true
        // The field is cleared before replaying, so the request is sent once. Because hasResumed
        // is already true, sendOmniturePageView sends it instead of parking it again.
        pendingOmnitureParams?.let { pending ->
            pendingOmnitureParams = null
            sendOmniturePageView(pending)
        }
        // Recently Viewed Calculator handling
        qxSaveViewModel.saveToRecentlyViewed(this, contentItem)
        // Runs on every resume, so returning from the question pager or a more-info screen also
        // records the view and routes the daily event.
        AnalyticsEventsHandler.routeDailyEvents(this, "toolMenuCalculatorClick")
    }

    override fun onPause() {
        super.onPause()
        // From here on, any page view requested before the next onResume is deferred.
        hasResumed = false
    }


    /**
     * Hides share, swaps the info icon and lets the view model set the save icon's state; menu is
     * nullable, so each step is skipped when it is absent. Returning true keeps the menu shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val saveMenuItem = menu?.findItem(R.id.action_fave)
        val shareMenuItem = menu?.findItem(R.id.action_share)
        val infoMenuItem = menu?.findItem(R.id.action_more_info)
        infoMenuItem?.setIcon(R.drawable.baseline_info_24)
        shareMenuItem?.isVisible = false
        saveMenuItem?.let { qxSaveViewModel.changeSaveIcon(this, contentItem, it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_fave -> {
                qxSaveViewModel.onOptionsItemSelected(this, contentItem)
                // The icon is refreshed after the view model has handled the selection, so it is
                // redrawn from the state left by that call.
                qxSaveViewModel.changeSaveIcon(this, contentItem, item)
                return true
            }

            R.id.action_more_info -> {
                // The item is consumed in every case: when both more-info sources are missing or
                // empty, it returns true without opening anything.
                if (contentItem.moreInfoSource != null && contentItem.moreInfoSource.isNotEmpty()) {
                    showMoreInformation()
                    return true
                } else if (contentItem.moreInfoSections != null && contentItem.moreInfoSections.isNotEmpty()) {
                    showMoreInformation()
                    return true
                }

                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState : Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * openQuestion: Regardless of platform, open the corresponding calculator question activity.
     * This implementation launches the Raltelor version of the previous activity.
     */
    override fun openQuestion(index: Int) {
        // The question pager gets the content item, the tapped question index and the
        // sub-calculator flag. The sub-calculator extras are added only when subCalcQuestion is
        // set, and the all-answered flag is added only when true. Request code 1 is used for the
        // result.
        val intent = Intent(this, RaltelorCalcQuestionPagerActivity::class.java)
        intent.putExtra("ContentItemActivity.KEY_EXTRA_CONTENT_ITEM", contentItem)
        intent.putExtra("CalculatorActivity.KEY_EXTRA_SELECTED_QUESTION", index)
        intent.putExtra("CalculatorActivity.KEY_EXTRA_IS_SUB_CALC", isSubCalc)

        if (subCalcQuestion != null) {
            intent.putExtra("CalculatorActivity.KEY_EXTRA_SUB_CALC_QUESTION", subCalcQuestion)
            intent.putExtra(
                "CalculatorActivity.KEY_EXTRA_SUB_CALC_QUESTION_LINKED_CALC_INDEX", subCalcQuestionLinkedCalcIndex
            )
        }
        if (contentItem.calculator.allQuestionsAnswered()) {
            intent.putExtra("CalculatorActivity.KEY_ALL_QUESTIONS_ALREADY_ANSWERED", true)
        }
        startActivityForResult(intent, 1, null)
    }

    /**
     * sendOmnitureForResults: Perform the logic to send a pageview from a status of Results.
     * Results has a different parameter arrangement compared to Question, so is generated separately.
     */
    private fun sendOmnitureForResults(omnitureInfo: OmnitureInfo) {

        // The results page view has no mmodule, mlink or actId, and it is sent immediately without
        // the 500 ms delay used for question page views. Tag order is calc label, calculator ID,
        // page name (or an empty string when getCalcPageName returns null), then the results
        // label.
        val mIsGDPRAuth = OneTrustHelper.getGDPRAuthFlag()

        val data: MutableList<String> = mutableListOf()
        data.add(getString(R.string.calc))
        data.add(OmnitureHelper.getCalculatorIdForOmniture(contentItem.identifier)) // Add the Calculator ID
        data.add(OmnitureHelper.getCalcPageName(contentItem.name.toHtmlOptionalString) ?: "") // Add the Calculator Name
        data.add(getString(R.string.results))

        val pageViewBuilder = PageView.PageViewBuilder()
        pageViewBuilder.page(data)
        pageViewBuilder.adobeGdprAuth(mIsGDPRAuth)
        val npiID = Settings.singleton(this).getSetting("encryptedNpiID", "")
        pageViewBuilder.encryptedNpiId(npiID)
        val pageView = pageViewBuilder.build()

        setAdditionalPageData(pageView, contentItem)
        setNetworkGateDataToOmnitureParams(pageView, omnitureInfo)

        // The pvid returned by sendPageView replaces the inherited pvid, and getCurrentPvid
        // receives the current value first.
        pvid = RaltelorOmnitureHelper().sendPageView(
            pageView, RaltelorOmnitureHelper().getCurrentPvid(
                pvid
            )
        )
    }

    override fun showMoreInformation() {
        val intent : Intent

        // Sections take priority: when moreInfoSections is non-empty the multi-section screen
        // opens and moreInfoSource is ignored.
        if (contentItem.moreInfoSections != null && contentItem.moreInfoSections.isNotEmpty()) {
            intent = Intent(this, MoreInfoMultiSectionActivity::class.java)
            intent.putExtra("ContentItemActivity.KEY_EXTRA_CONTENT_ITEM", contentItem)
            startActivity(intent)
            overridePendingTransition(R.anim.open_enter_modal, R.anim.open_exit_modal)
            return
        }

        val source = contentItem.moreInfoSource
        // The match is a case-insensitive substring test. For example, "guide.PDF" opens the PDF
        // viewer with the content item's resource folder path plus "guide.PDF". An http(s) source
        // is passed through unchanged.
        if (source.lowercase(Locale.ROOT).contains("pdf")) {
            intent = Intent(this, RaltelorCalcPdfViewerActivity::class.java)
            val path = if (!source.lowercase(Locale.ROOT).startsWith("http")) {
                FileHelper.getInstance().getResourceFolderPathForContentItem(contentItem) + source
            } else {
                source
            }
            intent.putExtra("PdfViewerActivity.KEY_BUNDLE_URL", path)
        } else {
            intent = Intent(this, RaltelorCalcFileSourceHtmlActivity::class.java)
            var moreInfoUrl = if (source.lowercase(Locale.ROOT)
                    .startsWith("http")
            ) source else "file://" + FileHelper.getInstance()
                .getResourceFolderPathForContentItem(contentItem) + source
            intent.putExtra("FileSourceHtmlActivity.KEY_INTENT_URL", moreInfoUrl)
            intent.putExtra(
                "QxMDActivity.KEY_TRACKER_PAGE_NAME",
                contentItem.name.toHtmlOptionalString + " - More Information Page",
            )
            // The tracker ID extra is added only when it is non-null and non-empty.
            if (contentItem.trackerId != null && contentItem.trackerId.isNotEmpty()) {
                intent.putExtra("QxMDActivity.KEY_TRACKER_ID", contentItem.trackerId)
            }
            intent.putExtra("FileSourceHtmlActivity.KEY_IS_MORE_INFO_SECTION", true)
            intent.putExtra("ContentItemActivity.KEY_EXTRA_CONTENT_ITEM", contentItem)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.open_enter_modal, R.anim.open_exit_modal)
    }

    /**
     * sendOmniturePageView: Perform the logic to send a pageview for a calculator to Omniture.
     * By default, this will send the pageview if the current calculator status is questions.
     */
    override fun sendOmniturePageView(omnitureInfo: OmnitureInfo) {
        // A request made before onResume or after onPause is stored and sent by onResume, so views
        // are not reported while the screen is off-screen.
        if (!hasResumed) {
            pendingOmnitureParams = omnitureInfo
            return
        }
        val mIsGDPRAuth = OneTrustHelper.getGDPRAuthFlag()
        // Don't send omniture for Calculator if the Calculator has already been answered, rather send page view for Results
        // This logic is for the launch of the Calculator Activity arriving in the Result state

        if (contentItem != null) {
            if (contentItem.calculator != null) {
                // A calculator opened with every question already answered is reported as a
                // results page instead of a question page.
                if (contentItem.calculator.allQuestionsAnswered()) {
                    sendOmnitureForResults(omnitureInfo)
                    return
                }
            }
        }

        // Set Tags
        val data: MutableList<String> = ArrayList()

        // Sponsored flag seems to be included with the calculator sometimes. Appropriately update Omniture tag.
        if (contentItem.footer != null && contentItem.footer.equals(
                getString(R.string.sponsored), true
            )
        ) {
            // Tag prefixes depend on the case. A sponsored footer (compared case-insensitively)
            // gives [calc, sponsored in lowercase]. When opened from search, the prefix is
            // [search, results header]. Otherwise it is [calc]. The calculator ID and, when
            // non-null, the page name follow in every case.
            data.add(getString(R.string.calc))
            data.add(getString(R.string.sponsored).lowercase(Locale.ROOT))
        } else if (sectionCalculatorWasOpenedFrom != null && sectionCalculatorWasOpenedFrom.equals(
                getString(R.string.search), true
            )
        ) {
            data.add(getString(R.string.search))
            data.add(getString(R.string.results_header))
        } else {
            data.add(getString(R.string.calc))
        }

        data.add(OmnitureHelper.getCalculatorIdForOmniture(contentItem.identifier)) // Add the Calculator ID
        OmnitureHelper.getCalcPageName(contentItem.name.toHtmlOptionalString)?.let { data.add(it) } // Add the Calculator Name

        // Check if this is a push launch of the content
        val isPushLaunch = intent.getBooleanExtra("com.raltelor.android.EXTRA_PUSH_LAUNCH", false)
        // actId data starts from an empty map handed to addActIdToPageViewCalls.
        val actIdMap = RaltelorOmnitureHelper().addActIdToPageViewCalls(mutableMapOf())
        var mModuleAndLink: Pair<String, String>? = null
        if (isPushLaunch) {
            // The extra is removed after it is first seen, so later page views from this activity,
            // for example after returning from a question, report "brwslst" with the category link
            // instead of push/open.
            intent.removeExtra("com.raltelor.android.EXTRA_PUSH_LAUNCH") // Remove push launch extra for future launches of this content
            mModuleAndLink =  Pair("push", "open")
        } else {
            mModuleAndLink = Pair("brwslst", UtilCalc().getMLinkForOmniture(contentItem.parentCategory))
        }

        val npiID = Settings.singleton(this).getSetting("encryptedNpiID", "")
        val pageViewBuilder = PageView.PageViewBuilder()
        pageViewBuilder.page(data)
        pageViewBuilder.mmodule(mModuleAndLink.first)
        pageViewBuilder.mlink(mModuleAndLink.second)
        pageViewBuilder.actId(actIdMap)
        pageViewBuilder.adobeGdprAuth(mIsGDPRAuth)
        pageViewBuilder.encryptedNpiId(npiID)
        val pageView = pageViewBuilder.build()

        // Order matters: setNetworkGateDataToOmnitureParams runs last, so its putAll overwrites
        // any key of the same name set by setAdditionalPageData.
        setAdditionalPageData(pageView, contentItem)
        setNetworkGateDataToOmnitureParams(pageView, omnitureInfo)

        // Launched in lifecycleScope, so the delayed send is dropped if the activity is destroyed
        // within the 500 ms. The returned pvid then replaces the inherited pvid.
        lifecycleScope.launch {
            // Send the pageview after a 500 ms delay
            delay(500)
            pvid = RaltelorOmnitureHelper().sendPageView(
                pageView, RaltelorOmnitureHelper().getCurrentPvid(pvid)
            )
        }
    }

    /**
     * Action calls are sent immediately and are not held back by hasResumed. Module, link,
     * channel, user segment and exit URL come straight from params.
     */
    override fun sendOmnitureActionCall(params: OmnitureInfo) {
        val mIsGDPRAuth = OneTrustHelper.getGDPRAuthFlag()
        val additionalData = params.additionalData
        val actionBuilder = Action.ActionBuilder()
        actionBuilder.mmodule(params.mModule)
        actionBuilder.mlink(params.mLink)
        actionBuilder.channel(params.channel)
        actionBuilder.userSeg(params.userSeg)
        actionBuilder.exitUrl(params.exitUrl)
        actionBuilder.buildTag(RaltelorOmnitureHelper().getBuildTag(this))
        actionBuilder.adobeGdprAuth(mIsGDPRAuth)
        val npiID = Settings.singleton(this).getSetting("encryptedNpiID", "")
        actionBuilder.encryptedNpiId(npiID)
        val action = actionBuilder.build()
        // additionalData is merged after build, so its entries overwrite any keys the builder
        // placed in dataMap.
        if (additionalData.isNotEmpty()) {
            action.dataMap.putAll(additionalData)
        }
        RaltelorOmnitureHelper().sendAction(action)
    }

    override fun onNetworkGateDataAvailable(
        data: NetworkGateData,
        pendingOmnitureInfo: OmnitureInfo?
    ) {
        // Merges network-gate campaign data into the pending OmnitureInfo's additionalData. When
        // that same object reaches sendOmniturePageView, setNetworkGateDataToOmnitureParams copies
        // the merged entries into the page view. Nothing happens when the info, its map or the
        // campaign data is null.
        pendingOmnitureInfo?.let {
            it.additionalData?.let { additionalData ->
                val networkGateCampaignData =
                    OmnitureValues.getNetworkGateCampaignOmnitureData(data)
                networkGateCampaignData?.let { campaignData ->
                    additionalData.putAll(networkGateCampaignData)
                }
            }
        }

    }

    private fun setNetworkGateDataToOmnitureParams(
        pageView: PageView,
        omnitureInfo: OmnitureInfo
    ) {
        // Shared by both page-view paths. An empty additionalData leaves the page view's data map
        // untouched.
        if (omnitureInfo.additionalData.isNotEmpty()) {
            val pageViewData = pageView.dataMap
            pageViewData.putAll(omnitureInfo.additionalData)
        }
    }
}
