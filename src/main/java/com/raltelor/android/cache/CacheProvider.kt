/*
 * Serves four tables of the cache database through a content provider, with each URI's last path
 * segment naming the table. It opens its own CacheStore on the same "cache.db" that CacheManager
 * uses, so the rows written here are the ones CacheManager reads. Only insert sends a change
 * notice.
 */
package com.raltelor.android.cache

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * The cache store's drug tables as content ([com.raltelor.android.db.model.Drug.Drugs] and
 * [DrugCache.DrugCaches]): the screens write and delete the interaction checker's drugs and the saved drug
 * pages through the content resolver; the saved calculators and clinical reference articles likewise
 * ([com.raltelor.android.activity.calc.model.CalcArticle.CalcArticles],
 * [com.raltelor.android.reference.model.ClinicalReferenceArticle.ClinicalReferenceArticles]). Written from its callers.
 */
class CacheProvider : ContentProvider() {

    /**
     * The database opens lazily on the first call, by which time the provider is attached and has
     * a context.
     */
    private val store by lazy { CacheManager.CacheStore(context!!) }

    override fun onCreate(): Boolean = true

    private fun table(uri: Uri): String = uri.lastPathSegment.takeIf { it in TABLES }
        ?: throw IllegalArgumentException("Unknown uri $uri")

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        store.readableDatabase.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = store.writableDatabase.insert(table(uri), null, values)
        context?.contentResolver?.notifyChange(uri, null)
        return if (id < 0) null else Uri.withAppendedPath(uri, id.toString())
    }

    /**
     * update and delete return the number of rows they changed but send no change notice, so
     * observers of the uri are not told.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        store.writableDatabase.update(table(uri), values, selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        store.writableDatabase.delete(table(uri), selection, selectionArgs)

    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITY = "com.raltelor.android.cache"
        const val INTERACTION_DRUGS = "interactiondrugs"
        const val DRUG_CACHE = "drugcache"
        const val CALC_CACHE = "calccache"
        const val CLINICAL_REFERENCE_CACHE = "clinicalreferencecache"
        /**
         * This is the set of names that table() accepts.
         */
        private val TABLES = setOf(INTERACTION_DRUGS, DRUG_CACHE, CALC_CACHE, CLINICAL_REFERENCE_CACHE)
    }
}
