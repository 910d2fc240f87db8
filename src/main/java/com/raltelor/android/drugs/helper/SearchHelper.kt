package com.raltelor.android.drugs.helper

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.db.DatabaseHelper

/**
 * Searches the content database's drug names (tblDrugs) and drug classes (tblClassNames), and the clinical
 * reference's conditions and procedures, for a word that starts with the user's text. Each search's rows are: id (a drug's ContentID, a class's ClassID), type ("D",
 * "DC"), title, GenericID, DrugID, ComboID, source (4: a class that lists its drugs; 0: one that lists child
 * classes). Written from its callers.
 */
object SearchHelper {

    private const val DRUGS = "SELECT ContentID, 'D', DrugName, GenericID, DrugID, ComboID, 0 FROM tblDrugs"
    private const val CLASSES =
        "SELECT ClassID, 'DC', ClassName, 0, 0, 0, CASE SingleLevel WHEN 1 THEN 4 ELSE 0 END FROM tblClassNames"

    /** A word of the name starts with the text: at the start, after a space or after a slash. */
    private fun matching(column: String, text: String): String =
        "($column LIKE $text || '%' OR $column LIKE '% ' || $text || '%' OR $column LIKE '%/' || $text || '%')"

    /**
     * The search for [text] (an SQL value: a quoted string, or a parameter that [textUses] counts), names that
     * start with it first, then by name; [limitAndOffset] ends it.
     */
    private fun searchSql(text: String, includeDrugClasses: Boolean, limitAndOffset: String): String {
        var sql = "$DRUGS WHERE ${matching("DrugName", text)}"
        if (includeDrugClasses) sql += " UNION $CLASSES WHERE ${matching("ClassName", text)}"
        return "SELECT * FROM ($sql) ORDER BY (DrugName LIKE $text || '%') DESC, DrugName COLLATE NOCASE $limitAndOffset"
    }

    private fun textUses(includeDrugClasses: Boolean) = if (includeDrugClasses) 7 else 4

    /**
     * The search of [query] as one SQL statement (its caller runs it as it is, with no arguments: the text is
     * quoted into it): drugs, and with [includeDrugClasses] drug classes, at most [limit] rows (0: all). The
     * content database marks no prescription status, so [isRx] narrows nothing. Null for blank text.
     */
    @JvmStatic
    fun buildDrugSearchSql(query: String?, includeDrugClasses: Boolean, limit: Int, isRx: Boolean): String? {
        val text = query?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return searchSql(DatabaseUtils.sqlEscapeString(text), includeDrugClasses, if (limit > 0) "LIMIT $limit" else "")
    }

    /** The drugs and drug classes whose names have a word starting with [keywords]; at most [count] (0: all). */
    @JvmStatic
    fun wordDrugMatching(keywords: String?, count: Int, context: Context): List<CRData> =
        search(context, keywords, count, 0, includeDrugClasses = true)

    /** The drugs (no classes) whose names have a word starting with [keywords], from [offset]; at most [count] (0: all). */
    @JvmStatic
    fun wordDrugInteractionMatching(keywords: String?, count: Int, offset: Int, context: Context): List<CRData> =
        search(context, keywords, count, offset, includeDrugClasses = false)

    private fun search(context: Context, keywords: String?, count: Int, offset: Int, includeDrugClasses: Boolean): List<CRData> {
        val text = keywords?.trim()?.takeIf { it.isNotEmpty() } ?: return emptyList()
        val sql = searchSql("?", includeDrugClasses, "LIMIT ? OFFSET ?")
        val args = List(textUses(includeDrugClasses)) { text } + listOf((if (count > 0) count else -1).toString(), offset.toString())
        val helper = DatabaseHelper(context)
        return try {
            helper.getDatabase().rawQuery(sql, args.toTypedArray()).use { readResults(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        } finally {
            helper.close()
        }
    }

    /** Drugs and drug classes, then conditions and procedures, whose names have a word starting with [keywords]; at most [count] (0: all). */
    @JvmStatic
    fun wordAllMatching(keywords: String?, count: Int, context: Context): List<CRData> {
        val results = wordDrugMatching(keywords, count, context) + searchReference(context, keywords, count, null)
        return if (count > 0) results.take(count) else results
    }

    /** The conditions (clinical reference articles of type 0) whose titles have a word starting with [keywords]; at most [count] (0: all). */
    @JvmStatic
    fun wordConditionMatching(keywords: String?, count: Int, context: Context): List<CRData> =
        searchReference(context, keywords, count, 0)

    /** The procedures (clinical reference articles of type 1) whose titles have a word starting with [keywords]; at most [count] (0: all). */
    @JvmStatic
    fun wordProcedureMatching(keywords: String?, count: Int, context: Context): List<CRData> =
        searchReference(context, keywords, count, 1)

    /**
     * The clinical reference's articles (tblClinicalReferenceArticles) of [type] (null: both) whose titles have a
     * word starting with [keywords], as "T" rows with their type as crType.
     */
    private fun searchReference(context: Context, keywords: String?, count: Int, type: Int?): List<CRData> {
        val text = keywords?.trim()?.takeIf { it.isNotEmpty() } ?: return emptyList()
        val sql = "SELECT ArticleID, Title, Type FROM tblClinicalReferenceArticles WHERE ${matching("Title", "?")}" +
            (if (type != null) " AND Type = ?" else "") + " ORDER BY (Title LIKE ? || '%') DESC, Title COLLATE NOCASE LIMIT ?"
        val args = List(3) { text } + listOfNotNull(type?.toString(), text, (if (count > 0) count else -1).toString())
        val helper = DatabaseHelper(context)
        return try {
            helper.getDatabase().rawQuery(sql, args.toTypedArray()).use { cursor ->
                generateSequence {
                    if (!cursor.moveToNext()) null
                    else CRData().apply {
                        cid = cursor.getInt(0)
                        this.type = "T"
                        title = cursor.getString(1)
                        crType = cursor.getInt(2)
                    }
                }.toList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        } finally {
            helper.close()
        }
    }

    /** The search rows of [cursor] as search results. */
    @JvmStatic
    fun readResults(cursor: Cursor): List<CRData> {
        val results = ArrayList<CRData>()
        while (cursor.moveToNext()) {
            results.add(CRData().apply {
                cid = cursor.getInt(0)
                type = cursor.getString(1)
                title = cursor.getString(2)
                genericId = cursor.getInt(3)
                drugId = cursor.getInt(4)
                comboId = cursor.getInt(5)
                source = cursor.getInt(6)
            })
        }
        return results
    }
}
