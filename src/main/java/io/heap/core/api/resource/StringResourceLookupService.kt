package io.heap.core.api.resource

import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.heap.core.logs.HeapLogger
import java.io.File

/**
 * StringResourceLookup copies a bundled resource map database from assets, and looks up string resources from a given string value and the user's system locale.
 */
class StringResourceLookupService private constructor(private val context: Context) :
    SQLiteOpenHelper(
        context.applicationContext, DATABASE_NAME, null,
        getAppVersionCode(context).coerceAtLeast(1)
    ), ResourceLookupService {

    class Provider(private val context: Context) : ResourceLookupService.Provider {
        /**
         * Lazy, so the asset copy runs on first access rather than when the provider is built.
         */
        private val stringResourceLookupService by lazy { StringResourceLookupService(context) }

        override val resourceLookupService: ResourceLookupService
            get() = stringResourceLookupService
    }

    private val dbPath = context.getDatabasePath(DATABASE_NAME)

    init {
        ensureDatabaseFileExists()
    }

    @Synchronized
    private fun ensureDatabaseFileExists() {
        val appVersion = getAppVersionCode(context)
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lastVersionInstalled = prefs.getInt(KEY_LAST_INSTALLED_VERSION, -1)

        // Copy only if the file is missing OR if app version is higher than what we last copied
        val shouldCopy = !dbPath.exists() || appVersion > lastVersionInstalled
        // On first run the stored version is -1, so any real version code forces a copy.
        if (!shouldCopy) return

        // Closes any open handle from this helper so the database file is not replaced underneath
        // an open connection.
        close()

        // Only update the version flag if the copy was actually successful
        if (copyDatabaseFromAssets()) {
            // The version is stored only after a successful copy, so a failed copy is retried the
            // next time the service is constructed.
            prefs.edit().putInt(KEY_LAST_INSTALLED_VERSION, appVersion).apply()
        }
    }

    private fun copyDatabaseFromAssets(): Boolean {
        try {
            dbPath.parentFile?.mkdirs()
            context.assets.open(DATABASE_NAME).use { input ->
                val tempFile = File(context.cacheDir, "temp_res.db")

                // The asset is written to a temp file first, so a failed asset read leaves the
                // existing database file untouched.
                tempFile.outputStream().use { output ->
                    input.copyTo(output)
                }

                // If the rename fails, the code falls back to an overwriting copy and then removes
                // the temp file.
                if (!tempFile.renameTo(dbPath)) {
                    tempFile.copyTo(dbPath, overwrite = true)
                    tempFile.delete()
                }
            }
            return true
        } catch (e: Exception) {
            HeapLogger.trace("Failed to copy database from assets.", throwable = e)
            return false
        }
    }

    /**
     * StringResourceLookup doesn't need internal database lifecycle callbacks
     */
    override fun onCreate(db: SQLiteDatabase) {}

    /**
     * StringResourceLookup doesn't need internal database lifecycle callbacks
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * String lookup. If the searchValue is found in the database, and the locale matches
     * the user's current device locale or is default, then the full resource name
     * (appId:type/name) is returned.
     */
    @Synchronized
    override fun getFullResourceName(searchValue: String): String? {
        // Strips the LRM and RLM marks and the bidi embedding/override characters U+202A to U+202E
        // that can wrap displayed text, then trims.
        val cleanSearchValue = searchValue
            .replace("[\u200E\u200F\u202A-\u202E]".toRegex(), "")
            .trim()

        val systemLocale = context.resources.configuration.locales[0]
        val countryCode = systemLocale.country
        val level2Code = systemLocale.language
        // Matches Android resource qualifier form, e.g. "en-rUS", or just "en" when the locale has
        // no country.
        val localeWithCountry =
            level2Code + (if (!countryCode.isEmpty()) "-r${systemLocale.country}" else "")
        val localeOnly = systemLocale.language

        // we can assume an empty result, and this is objectively not worth logging about
        return try {
            // The cleaned text is matched against each stored value used as a LIKE pattern.
            // Ranking prefers language plus region, then language only, then 'default'.
            val query = """
            SELECT m.appId || ':' || m.type || '/' || s.res_name
            FROM string_map s
            JOIN metadata m ON s.meta_id = m.id
            WHERE ? LIKE s.value ESCAPE '\' 
            AND (s.locale = ? OR s.locale = ? OR s.locale = 'default') 
            ORDER BY 
                CASE 
                    WHEN s.locale = ? THEN 1 
                    WHEN s.locale = ? THEN 2 
                    ELSE 3 
                END ASC
            LIMIT 1
        """.trimIndent()

            // The five arguments bind in this order: two for the WHERE clause, then the same two
            // for the ORDER BY ranking.
            readableDatabase.rawQuery(
                query,
                arrayOf(cleanSearchValue, localeWithCountry, localeOnly, localeWithCountry, localeOnly)
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            // A failed query returns null, the same result as finding no match.
            HeapLogger.debug("Resource lookup for string (${searchValue}) failed to execute.", throwable = e)
            null
        }
    }

    // Utilities for versioning the database
    companion object {
        private const val DATABASE_NAME = "resource_map.db"
        private const val PREFS_NAME = "heap_res_db_prefs"
        private const val KEY_LAST_INSTALLED_VERSION = "last_installed_version"

        /**
         * Keeps the code in Int range, e.g. 2147483648 % 2147483647 = 1. A result of 0 is raised
         * to 1 by the constructor, since the helper's version must be at least 1.
         */
        private fun getAppVersionCode(context: Context): Int {
            return try {
                @Suppress("DEPRECATION")
                val longVersionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
                // Cycle before SQLite hits the 32-bit signed integer limit for versionCode
                (longVersionCode % Int.MAX_VALUE).toInt()
            } catch (e: PackageManager.NameNotFoundException) {
                // should never happen
                1
            }
        }
    }
}
