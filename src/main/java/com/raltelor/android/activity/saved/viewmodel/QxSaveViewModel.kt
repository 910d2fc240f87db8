package com.raltelor.android.activity.saved.viewmodel

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModel
import com.raltelor.android.R
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper
import com.welrafen.qxcalculator.extensions.toHtmlOptionalString
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem

/**
 * The calculator screens' save button and recently-viewed entry: saved calculators are kept by identifier
 * and title in the app's cache store ([CalcArticle.CalcArticles], which the saved screen lists); an opened calculator joins the search's recently viewed list (type "C", its "calcId").
 * Written from its callers.
 */
class QxSaveViewModel : ViewModel() {

    fun saveToRecentlyViewed(context: Context, contentItem: ContentItem) {
        RecentlyViewedSuggestionHelper.addToRecentlyViewed(context, contentItem.name.toHtmlOptionalString,
            Bundle().apply { putString("type", "C"); putString("calcId", contentItem.identifier) })
    }

    /** Saves the calculator, or unsaves a saved one. */
    fun onOptionsItemSelected(context: Context, contentItem: ContentItem) {
        if (isSaved(context, contentItem)) {
            context.contentResolver.delete(CalcArticle.CalcArticles.CONTENT_URI, "calcId = ?", arrayOf(contentItem.identifier))
        } else {
            context.contentResolver.insert(CalcArticle.CalcArticles.CONTENT_URI, ContentValues().apply {
                put("title", contentItem.name.toHtmlOptionalString)
                put("calcId", contentItem.identifier)
                put("isSaved", 1)
            })
        }
    }

    fun changeSaveIcon(context: Context, contentItem: ContentItem, item: MenuItem) {
        item.setIcon(if (isSaved(context, contentItem)) R.drawable.ic_save_fill else R.drawable.ic_save_empty)
    }

    private fun isSaved(context: Context, contentItem: ContentItem): Boolean =
        context.contentResolver.query(CalcArticle.CalcArticles.CONTENT_URI, null, "calcId = ? AND isSaved = ?",
            arrayOf(contentItem.identifier, "1"), null)?.use { it.count > 0 } == true
}
