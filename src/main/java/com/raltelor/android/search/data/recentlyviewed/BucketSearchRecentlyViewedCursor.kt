/*
 * Wraps one search mode's nullable suggestion cursor and turns rows into view types and
 * RecentlyViewedItem values by position. Each read checks the position, moves the cursor, then
 * reads columns by name. Any exception is printed and turned into a default: a regular type, a
 * null item or icon 0. Item reads decode the second text column into a Bundle whose "type" and
 * "date" entries fill the item and pick its icon. Reads move the shared cursor, so its position is
 * whatever the last call left.
 */
package com.raltelor.android.search.data.recentlyviewed

import android.app.SearchManager
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.BaseColumns
import com.raltelor.android.R
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.reference.model.ClinicalReferenceArticle

class BucketSearchRecentlyViewedCursor(
    private val context: Context,
    private val cursor: Cursor?,
    private val searchMode: SearchMode
) : AutoCloseable {
    /**
     * The view-type constants are public so CombinedRecentlyViewedCursor can tell header rows from
     * regular ones when it builds its position map.
     */
    companion object {
        private const val IS_HEADER = "HEADER"
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_REGULAR = 1
        const val HEADER_ROW_ID = -1L
    }

    /**
     * Gets the total count of items in this cursor (including headers).
     */
    fun getCount(): Int {
        // A null cursor counts as empty, so every position check fails and reads return their
        // defaults.
        return cursor?.count ?: 0
    }

    /**
     * Moves to a specific position, handling out-of-range positions gracefully.
     */
    private fun moveToPosition(position: Int): Boolean {
        return try {
            // Valid positions run from 0 until count; a null cursor or an out-of-range position
            // returns false without touching the cursor.
            if (cursor == null || position < 0 || position >= getCount()) {
                return false
            }
            cursor.moveToPosition(position)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Gets the view type for the item at the specified position.
     */
    fun getItemType(position: Int): Int {
        if (cursor == null || position < 0 || position >= getCount()) {
            return VIEW_TYPE_REGULAR
        }
        return try {
            if (!moveToPosition(position)) {
                return VIEW_TYPE_REGULAR
            }
            val suggestTextIndex = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)
            val title = cursor.getString(suggestTextIndex)
            val idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID)
            // Both tests must pass: a row titled "header" with a real id stays regular, and so
            // does a row with id -1 but another title.
            val isHeader = IS_HEADER.equals(title, ignoreCase = true) && cursor.getLong(idIndex) == HEADER_ROW_ID
            if (isHeader) VIEW_TYPE_HEADER else VIEW_TYPE_REGULAR
        } catch (e: Exception) {
            e.printStackTrace()
            VIEW_TYPE_REGULAR
        }
    }

    /**
     * Gets the item data at the specified position.
     */
    fun getItemData(position: Int): RecentlyViewedItem? {
        if (cursor == null || position < 0 || position >= getCount()) {
            return null
        }
        return try {
            if (!moveToPosition(position)) {
                return null
            }
            val suggestTextIndex = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)
            val metaIndex = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)
            val title = cursor.getString(suggestTextIndex)
            val encodedMeta = cursor.getString(metaIndex)
            // A row missing either text column gives no item rather than a half-filled one.
            if (title == null || encodedMeta == null) {
                return null
            }
            // Bundle.getString returns null for a missing key, so type and date can be null here.
            val meta = RecentlyViewedSuggestionHelper.decodeMeta(context, encodedMeta)
            val rvTypeStr = meta.getString("type")
            val date = meta.getString("date")
            val iconResId = getResourceId(rvTypeStr, meta)
            // The item keeps this bucket's local position; CombinedRecentlyViewedCursor copies it
            // with its global position and mode.
            RecentlyViewedItem(
                position = position,
                data = RecentlyViewedItemData(
                    title = title,
                    type = rvTypeStr,
                    iconResId = iconResId,
                    date = date
                ),
                encodedMeta = encodedMeta,
                searchMode = searchMode
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getResourceId(type: String?, meta: Bundle): Int {
        return try {
            when (type) {
                "D" -> R.drawable.drugs3x
                "C" -> R.drawable.calculator
                "T" -> {
                    // The icon depends on whether the serialized article is a
                    // ClinicalReferenceArticle whose type is 0.
                    val crArticle = meta.getSerializable("clinicalRefArticle")
                    if (crArticle is ClinicalReferenceArticle && crArticle.type == 0) {
                        R.drawable.conditions3x
                    } else {
                        R.drawable.scissors_icon
                    }
                }
                "NR" -> 0
                else -> 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    override fun close() {
        try {
            // Close errors are printed and swallowed, so CombinedRecentlyViewedCursor goes on
            // closing the other buckets.
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
