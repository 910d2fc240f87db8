package com.raltelor.android.homescreen.home_nav_tray.helpers

import android.app.Activity
import android.content.Intent
import com.raltelor.android.activity.calc.CalculatorIndexedListActivity
import com.raltelor.android.activity.decisionpoint.DecisionPointHubActivity
import com.raltelor.android.activity.interactions.InteractionsMainActivity
import com.raltelor.android.activity.podcasts.PodcastListingScreen
import com.raltelor.android.activity.webviews.CommonWebViewActivity
import com.raltelor.android.activity.webviews.WebViewConstants
import com.raltelor.android.dialer.DialerBaseActivity
import com.raltelor.android.docscribe.DocscribeBaseActivity
import com.raltelor.android.drugs.IndexedDrugListActivity
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem
import com.raltelor.android.homescreen.util.NavConstants
import com.raltelor.android.quizzes.QuizzesActivity
import com.raltelor.android.reference.ClinicalReferenceFolderActivity
import com.raltelor.android.ukguidelines.UKGuidelinesHelper

/**
 * Opens the screen of a tray entry (the home's tray and What's new's actions). Written from its
 * callers and NavConstants: the entries whose screens are in the build open them; the others
 * (pill identifier, formulary, pricing, directory, video) do nothing until their
 * screens are built. The guidelines entries open their pages in the app's web page screen.
 */
object NavigationProvider {

    fun navigateTo(activity: Activity?, item: NavItem) {
        activity ?: return
        when (item.id) {
            NavConstants.NAV_DRUG_ID -> activity.startActivity(Intent(activity, IndexedDrugListActivity::class.java))
            NavConstants.NAV_CALC_ID -> activity.startActivity(Intent(activity, CalculatorIndexedListActivity::class.java))
            NavConstants.NAV_INTERACTION_ID -> activity.startActivity(Intent(activity, InteractionsMainActivity::class.java))
            NavConstants.NAV_CASES_ID -> QuizzesActivity.start(activity, FastFiveQuestionUtils.ECDType.QUIZ_TAB)
            NavConstants.NAV_DECISION_POINT_ID -> activity.startActivity(Intent(activity, DecisionPointHubActivity::class.java))
            NavConstants.NAV_PODCASTS_ID -> PodcastListingScreen.start(activity)
            NavConstants.NAV_DOCSCRIBE_ID -> activity.startActivity(Intent(activity, DocscribeBaseActivity::class.java))
            NavConstants.NAV_DIALER_ID -> activity.startActivity(Intent(activity, DialerBaseActivity::class.java))
            // Conditions opens the reference folders with -1, Procedures with the procedures' folder.
            NavConstants.NAV_CONDITION_ID -> activity.startActivity(Intent(activity, ClinicalReferenceFolderActivity::class.java).putExtra("folderId", -1))
            NavConstants.NAV_PROCEDURE_ID -> activity.startActivity(Intent(activity, ClinicalReferenceFolderActivity::class.java).putExtra("folderId", item.nid))
            NavConstants.NAV_GUIDE_ID -> openWebPage(activity, LATEST_GUIDELINES_URL, "Latest Clinical Guidelines")
            NavConstants.NAV_UK_GUIDELINES_ID -> openWebPage(activity, UKGuidelinesHelper().getUKGuidelinesUrl(activity), NavConstants.NAV_UK_GUIDELINES_TITLE)
        }
    }

    /** The guidelines page the older home's Latest Clinical Guidelines entry opens. */
    private const val LATEST_GUIDELINES_URL = "https://reference.portal.example/features/guidelines"

    private fun openWebPage(activity: Activity, url: String, title: String) =
        activity.startActivity(Intent(activity, CommonWebViewActivity::class.java)
            .putExtra(WebViewConstants.LINK_EXTRA, url).putExtra(WebViewConstants.TITLE_EXTRA, title))
}
