package com.raltelor.android.cache

import android.content.ContentValues
import android.content.Context
import com.raltelor.android.db.model.Drug

/**
 * The app's store of saved and cached content. Written from its compiled callers (sign-in, the
 * articles' save): the first commit holds neither the store's database nor its tables' code; the
 * store here keeps [Cache] rows by url, and there is no older saved content to carry over after a
 * database upgrade.
 */
class CacheManager(private val context: Context) {

    /** Brings saved content over to an upgraded database. */
    fun updateSavedAfterUpgrade() {
    }

    private val store by lazy { CacheStore(context) }

    /** The interaction checker's drugs, in the order they were added. */
    fun getIntetractionsDrugs(): MutableList<Drug> =
        store.readableDatabase.query(CacheProvider.INTERACTION_DRUGS, null, null, null, null, null, "rowid").use { cursor ->
            val drugs = ArrayList<Drug>()
            while (cursor.moveToNext()) {
                drugs.add(Drug().apply {
                    contentId = cursor.getInt(cursor.getColumnIndexOrThrow("contentId"))
                    drugId = cursor.getInt(cursor.getColumnIndexOrThrow("drugId"))
                    genericId = cursor.getInt(cursor.getColumnIndexOrThrow("genericId"))
                    comboId = cursor.getInt(cursor.getColumnIndexOrThrow("comboId"))
                    drugName = cursor.getString(cursor.getColumnIndexOrThrow("drugName"))
                    // Stored as "first\n\u2022second\n\u2022third".
                    dnames = cursor.getString(cursor.getColumnIndexOrThrow("dName"))?.split("\n")
                        ?.map { it.removePrefix("\u2022") }?.filter { it.isNotEmpty() }?.toMutableList()
                })
            }
            drugs
        }

    fun addIntetractionsDrug(drug: Drug) {
        store.writableDatabase.insert(CacheProvider.INTERACTION_DRUGS, null, ContentValues().apply {
            put("contentId", drug.contentId)
            put("drugId", drug.drugId)
            put("genericId", drug.genericId)
            put("comboId", drug.comboId)
            put("drugName", drug.drugName)
            put("dName", drug.dnames?.joinToString("\n\u2022"))
        })
    }

    fun updateIntetractionsDrug(values: ContentValues, where: String, whereArgs: Array<String>) {
        store.writableDatabase.update(CacheProvider.INTERACTION_DRUGS, values, where, whereArgs)
    }

    fun deleteAllIntetractionsDrugs() {
        store.writableDatabase.delete(CacheProvider.INTERACTION_DRUGS, null, null)
    }

    /** The saved drug page of [contentId], or null. */
    fun getCache(contentId: Int): DrugCache? =
        store.readableDatabase.query(CacheProvider.DRUG_CACHE, null, "contentId = ?", arrayOf(contentId.toString()), null, null, null)
            .use { cursor ->
                if (!cursor.moveToFirst()) return null
                DrugCache().apply {
                    this.contentId = contentId
                    drugName = cursor.getString(cursor.getColumnIndexOrThrow("drugName"))
                    type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                    isSaved = cursor.getInt(cursor.getColumnIndexOrThrow("isSaved")) == 1
                }
            }

    /** The saved drug pages, in the order they were saved. */
    fun getSavedDrugCache(): List<DrugCache> =
        store.readableDatabase.query(CacheProvider.DRUG_CACHE, arrayOf("contentId"), "isSaved = ?", arrayOf("1"), null, null, "rowid")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getInt(0) else null }.toList() }
            .mapNotNull { getCache(it) }

    fun addCache(cache: DrugCache) {
        store.writableDatabase.insertWithOnConflict(CacheProvider.DRUG_CACHE, null, ContentValues().apply {
            put("contentId", cache.contentId)
            put("drugName", cache.drugName)
            put("type", cache.type)
            put("isSaved", if (cache.isSaved) 1 else 0)
        }, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The row of [url], or null. */
    fun getCache(url: String?): Cache? {
        if (url == null) return null
        store.readableDatabase.query(
            CacheStore.TABLE, null, "url = ?", arrayOf(url), null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return Cache().apply {
                this.url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                time = cursor.getString(cursor.getColumnIndexOrThrow("time"))
                imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl"))
                byline = cursor.getString(cursor.getColumnIndexOrThrow("byline"))
                title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                isSaved = cursor.getInt(cursor.getColumnIndexOrThrow("isSaved")) == 1
                isThirdParty = cursor.getInt(cursor.getColumnIndexOrThrow("isThirdParty")) == 1
                content = cursor.getString(cursor.getColumnIndexOrThrow("content"))
            }
        }
    }

    /** The saved rows, the latest saved first. */
    fun getSavedCache(): List<Cache> =
        store.readableDatabase.query(CacheStore.TABLE, arrayOf("url"), "isSaved = ?", arrayOf("1"), null, null, "rowid DESC")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }
            .mapNotNull { getCache(it) }

    /** Updates the rows [where] selects; false when none matched. */
    fun updateCache(values: android.content.ContentValues, where: String, whereArgs: Array<String?>): Boolean =
        store.writableDatabase.update(CacheStore.TABLE, values, where, whereArgs) > 0

    /** Closes the store (the old home does when it closes); a later call opens it again. */
    fun shutdown() {
        store.close()
    }

    fun addCache(cache: Cache) {
        val values = android.content.ContentValues().apply {
            put("url", cache.url)
            put("type", cache.type)
            put("time", cache.time)
            put("imageUrl", cache.imageUrl)
            put("byline", cache.byline)
            put("title", cache.title)
            put("isSaved", if (cache.isSaved) 1 else 0)
            put("isThirdParty", if (cache.isThirdParty) 1 else 0)
            put("content", cache.content)
        }
        store.writableDatabase.insertWithOnConflict(
            CacheStore.TABLE, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    internal class CacheStore(context: Context) :
        android.database.sqlite.SQLiteOpenHelper(context, "cache.db", null, 1) {
        override fun onCreate(db: android.database.sqlite.SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (url TEXT PRIMARY KEY, type INTEGER, time TEXT, imageUrl TEXT, " +
                    "byline TEXT, title TEXT, isSaved INTEGER, isThirdParty INTEGER, content TEXT)"
            )
            createDrugTables(db)
            // The saved calculators and clinical reference articles, their columns in the order the saved screen reads them.
            db.execSQL("CREATE TABLE ${CacheProvider.CALC_CACHE} (_id INTEGER PRIMARY KEY, title TEXT, calcId TEXT, type INTEGER, isSaved INTEGER)")
            db.execSQL(
                "CREATE TABLE ${CacheProvider.CLINICAL_REFERENCE_CACHE} (_id INTEGER PRIMARY KEY, uniqueId INTEGER, title TEXT, " +
                    "articleId INTEGER, type INTEGER, isSaved INTEGER)"
            )
        }

        override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }

        /** The interaction checker's drugs (dName: the other names they were found by) and the saved drug pages. */
        private fun createDrugTables(db: android.database.sqlite.SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE ${CacheProvider.INTERACTION_DRUGS} (contentId INTEGER, drugId INTEGER, genericId INTEGER, " +
                    "comboId INTEGER, drugName TEXT, dName TEXT)"
            )
            db.execSQL(
                "CREATE TABLE ${CacheProvider.DRUG_CACHE} (contentId INTEGER PRIMARY KEY, drugName TEXT, type INTEGER, isSaved INTEGER)"
            )
        }

        companion object {
            const val TABLE = "cache"
        }
    }
}
