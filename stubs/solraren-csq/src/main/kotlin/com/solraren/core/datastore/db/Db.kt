// Stand-in for the analytics SDK's event database (absent): the SQLite helper of the pending-event table
// and the dispatcher that runs every database call on one thread.
package com.solraren.core.datastore.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.Executors

class CsqDbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE pending_events (id INTEGER PRIMARY KEY AUTOINCREMENT, batch_header BLOB NOT NULL, " +
                "screen_view_info BLOB, event_batch BLOB NOT NULL, kind INTEGER NOT NULL, timestamp INTEGER NOT NULL)",
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun deleteDbFile(context: Context): Boolean {
        close()
        return context.deleteDatabase(DB_NAME)
    }

    companion object {
        const val DB_NAME = "csq_events.db"
    }
}

class SingleThreadDbDispatcher(private val openDatabase: () -> SQLiteDatabase) {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "CsqDbThread").apply { isDaemon = true } }

    fun withDb(onException: (Throwable, SQLiteDatabase) -> Unit, block: (SQLiteDatabase) -> Unit) =
        withDbResult(Unit, onException, block)

    fun <T> withDbResult(default: T, onException: (Throwable, SQLiteDatabase) -> T, block: (SQLiteDatabase) -> T): T =
        executor.submit<T> {
            val db = runCatching { openDatabase() }.getOrNull() ?: return@submit default
            try {
                block(db)
            } catch (e: Exception) {
                onException(e, db)
            }
        }.get()
}
