package com.raltelor.android.drugs.details.util

import android.app.Activity
import com.raltelor.android.BI.omniture.OmnitureManager
import com.raltelor.android.drugs.OmnitureValues

/**
 * The page views of the infinite-scroll drug page: one for each section (and tab) the reader reaches, as the
 * older section pages send them. Written from its callers.
 */
class DrugDetailsOmnitureHelper {

    /** The drug's content-based analytics values, sent with each page view. */
    var mOmnitureContentData: HashMap<String, Any>? = null

    /** The analytics name of the [tabIndex]th of [indexes] (monograph section numbers) for which [hasContent] holds. */
    fun resolveOmnitureSectionName(indexes: List<Int>, tabIndex: Int, hasContent: (Int) -> Boolean): String? {
        val number = indexes.filterIndexed { i, _ -> hasContent(i) }.getOrNull(tabIndex) ?: return null
        return OmnitureValues.getBiSectionNameFromPageNumber(number)
    }

    fun sendPageViewCall(
        context: Activity,
        articleTitle: String?,
        articleGuid: String,
        trackingCommand: String?,
        tabSection: String,
        markDeferred: Boolean,
        detailsOpenFromSearch: Boolean,
        isSelectedFromTab: Boolean,
        pvid: String?,
    ) {
        OmnitureManager.get().trackPageView(
            context, "reference", "drug", "view", articleGuid,
            (trackingCommand ?: "") + tabSection, mOmnitureContentData
        )
    }
}
