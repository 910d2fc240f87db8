package com.raltelor.android.activity.saved.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModel
import com.raltelor.android.R
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper
import com.welrafen.qxcalculator.extensions.toHtmlOptionalString
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem

/**
 * The calculator screens' save button and recently-viewed entry: saved calculators are kept by identifier
 * on the device; an opened calculator joins the search's recently viewed list (type "C", its "calcId").
 * Written from its callers.
 */
class QxSaveViewModel : ViewModel() {

    fun saveToRecentlyViewed(context: Context, contentItem: ContentItem) {
        RecentlyViewedSuggestionHelper.addToRecentlyViewed(context, contentItem.name.toHtmlOptionalString,
            Bundle().apply { putString("type", "C"); putString("calcId", contentItem.identifier) })
    }

    /** Saves the calculator, or unsaves a saved one. */
    fun onOptionsItemSelected(context: Context, contentItem: ContentItem) {
        val saved = saved(context)
        val ids = if (contentItem.identifier in saved) saved - contentItem.identifier else saved + contentItem.identifier
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putStringSet(KEY, ids).apply()
    }

    fun changeSaveIcon(context: Context, contentItem: ContentItem, item: MenuItem) {
        item.setIcon(if (contentItem.identifier in saved(context)) R.drawable.ic_save_fill else R.drawable.ic_save_empty)
    }

    private fun saved(context: Context): Set<String> =
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getStringSet(KEY, emptySet()).orEmpty()

    private companion object {
        const val STORE = "qx_saved_calculators"
        const val KEY = "ids"
    }
}
