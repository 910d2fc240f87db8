/*
 * Builds string keys for search list items. A reference item's key comes from the first field set
 * it matches, in this order: suggestion, external driver, calculator, then reference ids. An
 * article's key comes from its link, or from its title plus a fallback id.
 */
package com.raltelor.android.search.ui.util

import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article

object SearchItemKey {

    fun forReferenceItem(item: CRData): String {

        val searchSuggestionMsg = item.searchSuggestionMsg
        // Suggestion rows take precedence over every other field. A null query or null suggestions
        // becomes an empty segment, so query "ab" with suggestions ["x","y"] gives
        // "suggestion_ab_x_y".
        if (searchSuggestionMsg != null) {
            val userQuery = searchSuggestionMsg.userQuery ?: ""
            val suggestions = searchSuggestionMsg.suggestions?.joinToString("_") ?: ""
            return "suggestion_${userQuery}_${suggestions}"
        }

        if (item.isExternalSearchDriver) {
            return "driver_${item.title}"
        }

        val title = item.title ?: ""
        val cid = item.cid
        val genericId = item.genericId
        val type = item.type ?: "unknown"
        val calcId = item.calcId ?: ""
        val drugId = item.drugId
        val comboId = item.comboId

        // Branches are checked in order, so an item with both genericId and cid equal to 0 takes
        // the genericId form. For example, cid 5, genericId 7 and type "D" give "ref_5_7_D".
        return if (type == "C" && calcId.isNotEmpty()) {
            "calc_${calcId}"
        } else if (type == "C") {
            // Calculator without calcId, use hashCode
            "calc_${title}_${item.hashCode()}"
        } else if (genericId == 0 && type != "C") {
            "ref_${cid}_${drugId}_${comboId}_${type}_${title}"
        } else if (cid == 0 && type != "C") {
            "ref_${type}_${genericId}_${title}"
        } else {
            "ref_${cid}_${genericId}_${type}"
        }
    }

    fun forArticleItem(prefix: String, item: Article, fallbackId: Any?): String {
        val mLink = item.mLink ?: ""
        // Without a link, fallbackId separates articles that share a title.
        return if (mLink.isNotEmpty()) {
            "${prefix}_${mLink}"
        } else {
            "${prefix}_${item.mTitle}_${fallbackId}"
        }
    }
}
