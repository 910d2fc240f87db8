package com.raltelor.android.activity.search

import android.app.SearchManager
import android.content.Context
import android.content.SearchRecentSuggestionsProvider
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.BaseColumns
import android.provider.SearchRecentSuggestions
import android.util.Base64

/**
 * The search screens' "recently viewed" list, written from its callers: a recent-suggestions store
 * ([Provider], in the manifest) where each opened item is kept as its title (SUGGEST_COLUMN_TEXT_1) and
 * its meta bundle (type, url, date …, encoded; SUGGEST_COLUMN_TEXT_2), newest first; opening a title
 * again moves it to the top.
 */
object RecentlyViewedSuggestionHelper {

    const val AUTHORITY = "com.raltelor.android.recentlyviewed"
    private const val MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES or
        SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES

    /** All kept items, newest first (queried with a null selection argument). */
    @JvmField
    val URI_RECENTLY_VIEWED: Uri = Uri.parse("content://$AUTHORITY/${SearchManager.SUGGEST_URI_PATH_QUERY}")
    private val URI_SUGGESTIONS = Uri.parse("content://$AUTHORITY/suggestions")

    /** The store of the list. */
    class Provider : SearchRecentSuggestionsProvider() {
        init {
            setupSuggestions(AUTHORITY, MODE)
        }
    }

    @JvmStatic
    fun addToRecentlyViewed(context: Context, title: String?, meta: Bundle) {
        if (title.isNullOrEmpty()) return
        SearchRecentSuggestions(context, AUTHORITY, MODE).saveRecentQuery(title, encodeMeta(meta))
    }

    fun decodeMeta(context: Context, encodedMeta: String): Bundle {
        val bytes = Base64.decode(encodedMeta, Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel.readBundle(context.classLoader) ?: Bundle()
        } finally {
            parcel.recycle()
        }
    }

    /**
     * The items of [cursor] that belong to [searchMode], at most [max], under a header row ("HEADER",
     * _ID -1); null when there are none.
     */
    fun filterRecentlyViewedBySearchMode(context: Context, cursor: Cursor?, searchMode: SearchMode, max: Int): Cursor? {
        val items = rows(context, cursor).filter { it.mode == searchMode }.take(max)
        if (items.isEmpty()) return null
        val columns = arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2)
        return MatrixCursor(columns).apply {
            addRow(arrayOf<Any?>(-1L, "HEADER", ""))
            items.forEach { addRow(arrayOf<Any?>(it.id, it.title, it.encodedMeta)) }
        }
    }

    fun clearHistoryForSearchMode(context: Context, searchMode: SearchMode) {
        val resolver = context.contentResolver
        val kept = resolver.query(URI_RECENTLY_VIEWED, null, null, arrayOf(null), null)
        val ids = kept.use { rows(context, it) }.filter { it.mode == searchMode }.map { it.id }
        ids.forEach { resolver.delete(URI_SUGGESTIONS, "${BaseColumns._ID} = ?", arrayOf(it.toString())) }
    }

    private class Row(val id: Long, val title: String, val encodedMeta: String, val mode: SearchMode)

    /** Each row's mode from its meta's type: news and medline pages, education, the rest reference. */
    private fun rows(context: Context, cursor: Cursor?): List<Row> {
        if (cursor == null) return emptyList()
        val rows = mutableListOf<Row>()
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            val encodedMeta = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)) ?: continue
            val mode = when (decodeMeta(context, encodedMeta).getString("type")) {
                "news", "medline" -> SearchMode.SEARCH_NEWS
                "education" -> SearchMode.SEARCH_EDUCATION
                else -> SearchMode.SEARCH_REFERENCE
            }
            rows += Row(
                cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)),
                encodedMeta,
                mode
            )
        }
        return rows
    }

    private fun encodeMeta(meta: Bundle): String {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(meta)
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
        } finally {
            parcel.recycle()
        }
    }
}
