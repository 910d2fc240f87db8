package com.raltelor.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.raltelor.android.Constants
import java.io.File

/**
 * The content database that onboarding's installation step downloads into the content directory
 * ([Constants.DIRECTORY_MAIN]). Written from its callers: each opens a helper, queries
 * [getDatabase] and closes it.
 */
class DatabaseHelper(@Suppress("unused") private val context: Context) {

    private var database: SQLiteDatabase? = null

    /** The installed content database, opened read-only on first use. */
    fun getDatabase(): SQLiteDatabase = database
        ?: SQLiteDatabase.openDatabase(file().path, null, SQLiteDatabase.OPEN_READONLY).also { database = it }

    /** True when the content database is installed. */
    fun checkDataBase(): Boolean = file().exists()

    fun close() {
        database?.close()
        database = null
    }

    companion object {
        /** The file name of the content database in the content directory. */
        const val DATABASE_NAME = "Raltelor.sql"

        @JvmStatic
        fun file(): File = File(Constants.DIRECTORY_MAIN, DATABASE_NAME)
    }
}
