/*
 * Supplies drug name suggestions for AI hub search. It builds drug search SQL from the query and
 * runs it on the injectable I/O dispatcher, using a database helper from the injectable factory.
 * It returns at most limit distinct trimmed titles, or an empty list on any failure.
 */
package com.raltelor.android.conversationalai

import android.content.Context
import android.util.Log

import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.drugs.helper.SearchHelper
import com.welrafen.conversationalai.delegates.AiHubSearchSuggestionProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiHubDrugSuggestionProvider(
    context: Context,
    private val databaseHelperFactory: (Context) -> DatabaseHelper = ::DatabaseHelper,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AiHubSearchSuggestionProvider {

    private val appContext = context.applicationContext

    override suspend fun getSuggestions(query: String, limit: Int): List<String> {
        // A zero or negative limit returns before any SQL is built.
        if (limit <= 0) return emptyList()

        // When no SQL can be built for the query, no database is opened.
        val sql = SearchHelper.buildDrugSearchSql(
            query,
            INCLUDE_DRUG_CLASSES,
            25,
            IS_RX
        ) ?: return emptyList()

        return withContext(ioDispatcher) {
            var helper: DatabaseHelper? = null
            try {
                helper = databaseHelperFactory(appContext)
                helper.getDatabase().rawQuery(sql, null).use { cursor ->
                    val suggestions = linkedSetOf<String>()
                    // The linked set drops duplicates but keeps row order. With limit 3 and titles
                    // "A", " A ", "", "B", "C", the result is A, B, C.
                    while (suggestions.size < limit && cursor.moveToNext()) {
                        val title = cursor.getString(2)?.trim()
                            ?.takeIf { it.isNotEmpty() }
                            ?: continue
                        suggestions.add(title)
                    }
                    suggestions.toList()
                }
            } catch (e: Exception) {
                Log.w(TAG, "Drug suggestion query failed", e)
                emptyList()
            } finally {
                try {
                    // Close errors are only logged, so the list already computed is still
                    // returned.
                    helper?.close()
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to close drug database", e)
                }
            }
        }
    }


    private companion object {
        const val TAG = "AiHubDrugSuggestions"
        const val IS_RX = false
        const val INCLUDE_DRUG_CLASSES = true
    }
}
