package com.raltelor.android.search.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.activity.calc.CalcTitleActivity
import com.raltelor.android.activity.calc.helper.CalcOmnitureHelper
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.activity.cme.CMEHelper
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.analytics.remoteconfig.reference.ReferenceArticleTOCEnabledManager
import com.raltelor.android.article.ArticleLauncher
import com.raltelor.android.drugs.BrowseByChildClassActivity
import com.raltelor.android.drugs.DrugListActivity
import com.raltelor.android.drugs.DrugMonographMainActivity
import com.raltelor.android.parser.model.Article
import com.raltelor.android.reference.ClinicalReferenceArticleActivity
import com.raltelor.android.reference.ClinicalReferenceArticleLandingActivity
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import com.raltelor.android.search.ui.analytics.SearchAnalyticsHandler
import com.raltelor.android.util.Util
// import com.raltelor.android.webmdrx.RxLauncher
import com.welrafen.qxcalculator.LaunchQxCallback
import com.welrafen.qxcalculator.managers.ContentDataManager
import com.welrafen.qxcalculator.managers.ContentItemLaunchManager
import com.welrafen.qxcalculator.model.db.DBContentItem
import java.io.Serializable

/**
 * Handler for navigation and content launching operations from search screen.
 * Centralizes Intent-based navigation logic for:
 * - CRData-based click navigation (for click handlers)
 * - Bundle-based navigation by content type
 */
class SearchNavigator(
    private val launchQxCallback: LaunchQxCallback?,
    private val isRefTocEnabled: () -> Boolean = { ReferenceArticleTOCEnabledManager().getRefTOCData() }
) {
    companion object {
        private const val TAG = "SearchNavigator"
        // Intent extra keys for explicit component launches
        const val EXTRA_DRUG_CONTENT_ID = "drugContentId"
        const val EXTRA_DRUG_NAME = "drugName"
        const val EXTRA_FOLDER_ID = "folderId"
        const val EXTRA_FOLDER_NAME = "folderName"
        const val EXTRA_CLASS_ID = "classId"
        const val EXTRA_CLASS_NAME = "className"
        const val EXTRA_PARENT_ID = "parentId"
        const val EXTRA_ARTICLE = "article"
    }

    // region State
    // Storage for calc PVID (used in onQxItemClicked)
    private var calcPvid: String = ""

    // endregion

    // region Public CRData-based Navigation (for click handlers)

    /**
     * Navigate from a CRData search result item based on its type.
     * Handles all content types: T (reference), D (drug), C (calculator),
     * CF (calc folder), DC (drug class).
     *
     * Also handles analytics tracking based on type.
     */
    fun navigateFromSearchResult(
        context: Context,
        data: CRData,
        index: Int? = null,
        isFromViewAllScreen: Boolean = false,
        query: String? = null
    ) {
        // Suggestion-message rows are not navigable; returning here also skips click analytics, so
        // they are never tracked as clicks.
        if (data.searchSuggestionMsg != null) {
            return
        }

        // Track analytics based on type
        when (data.type) {
            "C" -> {
                // Calculator analytics is sent when the calculator is launched
            }
            "D" -> SearchAnalyticsHandler.trackDrugClick(index, isFromViewAllScreen, query = query)
            "T" -> SearchAnalyticsHandler.trackConditionClick(index, data.crType, isFromViewAllScreen, query = query)
        }

        // Navigate based on type
        when (data.type) {
            "T" -> launchClinicalReferenceFromCrData(context, data)
            "D" -> launchDrugFromCrData(context, data)
            "C" -> {
                // The calculator path needs a FragmentActivity. With any other context nothing
                // launches, and because calculator analytics are sent only at launch, no event is
                // recorded either.
                if (context is FragmentActivity) {
                    launchCalculatorFromCrData(context, data, launchQxCallback, index, query = query)
                } else {
                    Log.e(TAG, "Calculator requires FragmentActivity, got ${context::class.simpleName}")
                }
            }
            "CF" -> launchCalculatorFolderFromCrData(context, data)
            "DC" -> launchDrugClassFromCrData(context, data)
        }
    }

    /**
     * Handle QX item click from calculator launch.
     * Adds the stored calc PVID to the bundle before opening the item.
     */
    fun onQxItemClicked(context: Activity, contentItem: DBContentItem, bundle: Bundle) {
        // This overwrites any "pvid" already in the bundle. It holds the PVID of the most recent
        // calculator launch, or an empty string if no calculator has launched yet.
        bundle.putString("pvid", calcPvid)
        Util.openQxItem(context, contentItem, bundle)
    }

    /**
     * Launch clinical reference article from CRData.
     */
    private fun launchClinicalReferenceFromCrData(context: Context, data: CRData) {
        val article = ClinicalReferenceArticle().apply {
            articleId = data.cid
            title = data.title
            type = data.crType
        }
        launchClinicalReference(context, article)
    }

    /**
     * Launch clinical reference article from a pre-built ClinicalReferenceArticle.
     * Common launch logic shared by CRData and bundle paths.
     */
    private fun launchClinicalReference(context: Context, article: ClinicalReferenceArticle) {
        // The flag is read on every launch, so a change in the TOC setting applies without
        // recreating the navigator.
        val intent = if (isRefTocEnabled()) {
            Intent(context, ClinicalReferenceArticleLandingActivity::class.java)
        } else {
            Intent(context, ClinicalReferenceArticleActivity::class.java)
        }
        // The cast selects the Serializable overload of putExtra. The key is a literal that
        // matches EXTRA_ARTICLE.
        intent.putExtra("article", article as Serializable)
        context.startActivity(intent)
    }

    /**
     * Launch drug monograph from CRData.
     */
    private fun launchDrugFromCrData(context: Context, data: CRData) {
        val intent = Intent(context, DrugMonographMainActivity::class.java)
        intent.putExtra(EXTRA_DRUG_CONTENT_ID, data.cid)
        intent.putExtra(EXTRA_DRUG_NAME, data.title)
        // The title is sent as the query extra too, alongside EXTRA_DRUG_NAME.
        intent.putExtra("com.raltelor.android.EXTRA_QUERY", data.title)
        context.startActivity(intent)
        // A transition can only be overridden on an Activity. Other contexts get the default
        // animation.
        if (context is Activity) {
            context.overridePendingTransition(R.anim.push_left_in, R.anim.push_none)
        }
    }

    /**
     * Launch drug class list from CRData.
     */
    private fun launchDrugClassFromCrData(context: Context, data: CRData) {
        val intent = Intent()
        // Source 4 opens a class list keyed by EXTRA_CLASS_ID. Every other source opens
        // child-class browsing, where the same cid is sent as EXTRA_PARENT_ID.
        if (data.source == 4) {
            intent.setClass(context, DrugListActivity::class.java)
            intent.putExtra(EXTRA_CLASS_ID, data.cid)
            intent.putExtra(EXTRA_CLASS_NAME, data.title)
        } else {
            intent.setClass(context, BrowseByChildClassActivity::class.java)
            intent.putExtra(EXTRA_PARENT_ID, data.cid)
            intent.putExtra(EXTRA_CLASS_NAME, data.title)
        }
        context.startActivity(intent)
    }

    /**
     * Resolves a DBContentItem from a calcId.
     */
    private fun resolveCalcContentItem(calcId: String): DBContentItem? {
        // Returns null for an unknown identifier. The caller then logs and aborts.
        return ContentDataManager.getInstance().getContentItemForIdentifier(calcId)
    }

    /**
     * Launch calculator from CRData via ContentItemLaunchManager.
     *
     * @param isFromRecentlyViewed If true, analytics uses "rcntlyvwd" as activityName and "drgs" as
     *   itemIndex.
     */
    private fun launchCalculatorFromCrData(
        context: FragmentActivity,
        data: CRData,
        callback: LaunchQxCallback?,
        itemIndex: Int? = null,
        isFromRecentlyViewed: Boolean = false,
        query: String? = null
    ) {
        // Use the provided contentItem, otherwise resolve it from calcId
        val ci: DBContentItem = data.contentItem
            ?: data.calcId?.let { resolveCalcContentItem(it) }
            ?: run {
                // Returning here means no omniture call is sent and calcPvid keeps its previous
                // value.
                Log.e(TAG, "Cannot launch calculator: no contentItem/calcId resolvable for calcId=${data.calcId}")
                return
            }

        // Send omniture for calculator page analytics.
        val itemIdx = if (isFromRecentlyViewed) "drgs" else "calc-${(itemIndex ?: 0) + 1}"
        // Recently viewed launches pair "rcntlyvwd" with item index "drgs". Search launches use
        // "search-results" with a 1-based "calc-N": index 2 gives "calc-3", and a null index gives
        // "calc-1".
        val activityName = if (isFromRecentlyViewed) "rcntlyvwd" else "search-results"
        val name = RaltelorOmnitureHelper().buildPageName("calc", null, ci.identifier, ci.name)

        // Add query parameter if provided (for search results)
        val queryParams = query?.takeIf { it.isNotBlank() }?.let { mapOf("wapp.query" to it) }

        // A null or blank query sends null params, so no "wapp.query" key is added.
        val pvid = CalcOmnitureHelper.sendOmnitureCall(context, activityName, itemIdx, name, "", queryParams)

        // Store calc PVID, used in onQxItemClicked.
        calcPvid = pvid
        // The PVID is stored before the launch, so it is already set for any onQxItemClicked that
        // follows.
        ContentItemLaunchManager.getInstance().launchContentItem(ci, context, callback, null)
    }

    /**
     * Launch calculator folder from CRData.
     */
    private fun launchCalculatorFolderFromCrData(context: Context, data: CRData) {
        val intent = Intent(context, CalcTitleActivity::class.java)
        intent.putExtra(EXTRA_FOLDER_ID, data.calcId)
        intent.putExtra(EXTRA_FOLDER_NAME, data.title)
        context.startActivity(intent)
    }

    // endregion

    // region Bundle-based Navigation

    /**
     * Navigate to content of the given type using the Bundle meta.
     * Failures are rethrown as RuntimeException.
     *
     * @param date Date string for news items
     * @param imageURL Image URL for news items
     */
    fun navigateToContent(context: Context, title: String, type: String, meta: Bundle, date: String = "", imageURL: String = "") {
        // Each launcher below catches and logs its own exceptions. In practice, only the
        // unknown-type IllegalArgumentException reaches this catch and is rethrown wrapped.
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            when (type) {
                "T" -> launchClinicalReferenceFromBundle(context, meta, title)
                "D" -> launchDrugFromBundle(context, meta, title)
                "C" -> launchCalculatorFromBundle(context, meta, title)
                "news" -> launchNews(context, meta, title, date, imageURL)
                "education" -> launchEducation(context, meta, title)
                "medline" -> launchMedLine(context, meta, title)
                "RX" -> launchPricing(context, meta)
                else -> throw IllegalArgumentException("Unknown content type: $type")
            }
        } catch (e: Exception) {
            throw RuntimeException("Failed to launch content: ${e.message}", e)
        }
    }

    /**
     * Launch clinical reference article from Bundle meta.
     */
    private fun launchClinicalReferenceFromBundle(context: Context, meta: Bundle, title: String) {
        @Suppress("TooGenericExceptionCaught")
        try {
            // A prebuilt article in the bundle is preferred. Otherwise an article is rebuilt from
            // contentId and title, without a crType.
            val article = meta.getSerializable("clinicalRefArticle") as? ClinicalReferenceArticle

            if (article != null) {
                launchClinicalReference(context, article)
            } else {
                // Bundle.getInt returns 0 when the key is absent, so a missing id still launches,
                // with cid 0.
                val contentId = meta.getInt("contentId")
                val data = CRData().apply {
                    cid = contentId
                    this.title = title
                    type = "T"
                }
                launchClinicalReferenceFromCrData(context, data)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch clinical reference", e)
        }
    }

    /**
     * Launch drug monograph from Bundle meta.
     */
    private fun launchDrugFromBundle(context: Context, meta: Bundle, title: String) {
        @Suppress("TooGenericExceptionCaught")
        try {
            // A missing "contentId" yields 0 here as well, and the launch still proceeds.
            val contentId = meta.getInt("contentId")
            val data = CRData().apply {
                cid = contentId
                this.title = title
                type = "D"
            }
            launchDrugFromCrData(context, data)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch drug", e)
        }
    }

    /**
     * Launch calculator from Bundle meta.
     */
    private fun launchCalculatorFromBundle(context: Context, meta: Bundle, title: String) {
        @Suppress("TooGenericExceptionCaught")
        try {
            // A plain "calcId" string takes precedence. Otherwise the id comes from a CalcArticle
            // stored under "clinicalRefArticle". With neither, the method returns without logging.
            val calcId = meta.getString("calcId")
            val calcIdentifier = calcId
                ?: (meta.getSerializable("clinicalRefArticle") as? CalcArticle)?.calcId
                ?: return

            val data = CRData().apply {
                this.calcId = calcIdentifier
                this.title = title
                type = "C"
            }
            // Bundle launches are tagged as recently viewed and pass no callback. Unlike the
            // CRData path, a context that is not a FragmentActivity is skipped without a log.
            if (context is FragmentActivity) {
                launchCalculatorFromCrData(context, data, null, isFromRecentlyViewed = true)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch calculator", e)
        }
    }

    /**
     * Launch news article from Bundle meta.
     */
    private fun launchNews(
        context: Context,
        meta: Bundle,
        title: String,
        date: String,
        imageURL: String
    ) {
        @Suppress("TooGenericExceptionCaught")
        try {
            // "url" is preferred over "extra_url". If neither is present, nothing launches.
            val url = meta.getString("url") ?: meta.getString("extra_url") ?: return
            val previousState = context.getString(R.string.bucket_search_launch_web_view)
            val bucketLink = context.getString(R.string.bucket_search_news_reference_link)
            ArticleLauncher(
                context,
                url,
                title,
                previousState,
                bucketLink,
                "news and perspectives",
                date,
                imageURL,
                "",
                null
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch news", e)
        }
    }

    /**
     * Launch CME article from Bundle meta.
     */
    private fun launchEducation(context: Context, meta: Bundle, title: String) {
        @Suppress("TooGenericExceptionCaught")
        try {
            val link = meta.getString("url")
            // A parcelled Article is used as is. Otherwise one is built from the title and the
            // "url" value, which may be null.
            val article = meta.getParcelable<Article?>("article") ?: Article().apply {
                mLink = link
                mTitle = title
            }
            CMEHelper.launchCMEArticle(
                context,
                article,
                launchedFromNavMenu = false,
                isLaunchedFromRelatedArticle = false,
                coBranded = false
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch education", e)
        }
    }

    /**
     * Launch external web article (MedLine) from Bundle meta.
     */
    private fun launchMedLine(context: Context, meta: Bundle, title: String) {
        @Suppress("TooGenericExceptionCaught")
        try {
            // Without a "url" entry, nothing launches.
            val url = meta.getString("url") ?: return
            val previousState = context.getString(R.string.bucket_search_launch_web_view)
            val bucketLink = context.getString(R.string.bucket_search_medline_reference_link)
            WebviewUtil.launchMedline(
                context,
                url,
                title,
                previousState,
                bucketLink
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch medline", e)
        }
    }

    /**
     * Launch Rx pricing from Bundle meta.
     */
    private fun launchPricing(context: Context, meta: Bundle) {
        @Suppress("TooGenericExceptionCaught")
        try {
            // Pricing launches with no drug argument, and only from a FragmentActivity. Other
            // contexts do nothing.
            // Route left out of the build: RxLauncher (drug pricing) is not in the first commit.
            // if (context is FragmentActivity) {
            //     RxLauncher.launchRxDrug(context, null)
            // }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch pricing", e)
        }
    }

    // endregion
}
