package com.raltelor.android.cache

import android.content.Context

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
        }
        store.writableDatabase.insertWithOnConflict(
            CacheStore.TABLE, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    private class CacheStore(context: Context) :
        android.database.sqlite.SQLiteOpenHelper(context, "cache.db", null, 1) {
        override fun onCreate(db: android.database.sqlite.SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (url TEXT PRIMARY KEY, type INTEGER, time TEXT, imageUrl TEXT, " +
                    "byline TEXT, title TEXT, isSaved INTEGER, isThirdParty INTEGER)"
            )
        }

        override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }

        companion object {
            const val TABLE = "cache"
        }
    }
}
