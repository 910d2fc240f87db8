package com.raltelor.android.task

import android.content.Context
import android.os.AsyncTask
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.drugs.helper.SearchHelper

/**
 * The search screen's search of the installed content database for the query given to execute: in reference
 * mode its drugs and drug classes ([SearchHelper]), at most [resultCount] from [offset]; the other modes have
 * nothing installed to search. Written from its caller (search.data.SearchRepository).
 */
@Suppress("DEPRECATION")
class SearchLocalTask(
    context: Context,
    private val searchMode: SearchMode,
    private val resultCount: Int,
    private val offset: Int,
    private val listener: SearchLocalCompleteListener
) : AsyncTask<String, Void, MutableList<CRData>>() {

    interface SearchLocalCompleteListener {
        fun onSearchComplete(searchResults: MutableList<CRData>)
        fun onNoSearchResults()
    }

    private val context = context.applicationContext

    override fun doInBackground(vararg params: String?): MutableList<CRData> =
        if (searchMode == SearchMode.SEARCH_REFERENCE) {
            SearchHelper.wordDrugMatching(params.firstOrNull(), if (resultCount > 0) resultCount + offset else 0, context)
                .drop(offset).toMutableList()
        } else {
            ArrayList()
        }

    override fun onPostExecute(result: MutableList<CRData>) {
        if (result.isEmpty()) listener.onNoSearchResults() else listener.onSearchComplete(result)
    }
}
