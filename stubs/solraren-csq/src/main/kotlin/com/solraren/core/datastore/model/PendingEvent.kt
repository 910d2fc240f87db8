// Stand-in for the analytics SDK's pending-event row (absent): one stored batch of one event, read,
// deleted and pruned with parameterised SQL.
package com.solraren.core.datastore.model

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class PendingEvent(
    val batchHeader: ByteArray,
    val screenViewInfo: ByteArray?,
    val eventBatch: ByteArray,
    val kind: Int,
    val timestamp: Long,
    val id: Long = 0L,
) {
    fun writeToDb(db: SQLiteDatabase) {
        db.insertOrThrow(TABLE, null, ContentValues().apply {
            put("batch_header", batchHeader)
            put("screen_view_info", screenViewInfo)
            put("event_batch", eventBatch)
            put("kind", kind)
            put("timestamp", timestamp)
        })
    }

    companion object {
        private const val TABLE = "pending_events"

        fun getPendingEvents(db: SQLiteDatabase): Flow<PendingEvent> {
            val rows = mutableListOf<PendingEvent>()
            db.query(TABLE, null, null, null, null, null, "id").use { c ->
                while (c.moveToNext()) {
                    rows += PendingEvent(
                        batchHeader = c.getBlob(c.getColumnIndexOrThrow("batch_header")),
                        screenViewInfo = c.getColumnIndexOrThrow("screen_view_info").let { if (c.isNull(it)) null else c.getBlob(it) },
                        eventBatch = c.getBlob(c.getColumnIndexOrThrow("event_batch")),
                        kind = c.getInt(c.getColumnIndexOrThrow("kind")),
                        timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        id = c.getLong(c.getColumnIndexOrThrow("id")),
                    )
                }
            }
            return rows.asFlow()
        }

        fun deletePendingEvents(db: SQLiteDatabase, identifiers: List<Long>): Int =
            identifiers.sumOf { db.delete(TABLE, "id = ?", arrayOf(it.toString())) }

        /** Deletes the events older than the given cut-off time. */
        fun pruneStaleData(db: SQLiteDatabase, maxSessionAge: Long): Int =
            db.delete(TABLE, "timestamp < ?", arrayOf(maxSessionAge.toString()))

        /** Deletes the events of the oldest day stored. */
        fun pruneOldestSession(db: SQLiteDatabase): Int {
            val oldest = db.rawQuery("SELECT MIN(timestamp) FROM $TABLE", null).use { c ->
                if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
            } ?: return 0
            return db.delete(TABLE, "timestamp < ?", arrayOf((oldest + DAY_MILLIS).toString()))
        }

        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
