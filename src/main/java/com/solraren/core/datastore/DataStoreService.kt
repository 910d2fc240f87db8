/*
 * Stores analytics events as pending rows in a SQLite database and serves them to upload and
 * pruning code, sending every database call through a single-thread dispatcher. Each public
 * operation passes a tagged block to withDb or withDbResult, whose onException handler routes
 * failures to handleDbException. A full database leads to pruning rows older than the storage
 * window and one retry of the same block. A corrupt database has its file deleted and the default
 * returned. A lazily built Provider shares one instance across all three operation contracts.
 */
package com.solraren.core.datastore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteFullException
import com.solraren.core.datastore.contract.DataStorePrunerOperations
import com.solraren.core.datastore.contract.DataStoreSdkOperations
import com.solraren.core.datastore.contract.DataStoreUploaderOperations
import com.solraren.core.datastore.db.CsqDbHelper
import com.solraren.core.datastore.db.SingleThreadDbDispatcher
import com.solraren.core.datastore.model.PendingEvent
import com.solraren.core.util.CsqLogger
import com.solraren.core.util.extensions.toDate
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos.BatchHeader
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos.Event
import com.solraren.proto.unifiedanalytics.ingest.v1.eventBatchEventsOnly
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class DataStoreService(
    private val context: Context,
    private val dbHelper: CsqDbHelper = CsqDbHelper(context),
    private val maxSessionStorageDurationMs: Long = MAX_SESSION_STORAGE_DURATION_DEFAULT_MS,
) : DataStoreSdkOperations, DataStoreUploaderOperations, DataStorePrunerOperations {
    /**
     * The dispatcher receives a lambda rather than an opened database, so when writableDatabase is
     * fetched is left to the dispatcher.
     */
    private val singleThreadDbDispatcher = SingleThreadDbDispatcher { dbHelper.writableDatabase }

    override fun insertPendingEvent(
        event: Event,
        batchHeader: BatchHeader,
    ) = withDb("insertPendingEvent") { db ->
        if (event.header.hasScreenviewInfo() || !event.requiresScreenViewInfo()) {
            val batchHeaderByteArray = batchHeader.toByteArray()
            val screenViewInfoByteArray = if (event.header.hasScreenviewInfo()) event.header.screenviewInfo.toByteArray() else null
            // The event is wrapped alone in an events-only batch, so each row holds exactly one
            // serialized event.
            val eventByteArray = eventBatchEventsOnly { this.events += event }.toByteArray()
            val kind = event.kindCase.number
            // The stored timestamp is the event's own time in epoch milliseconds, not the time of
            // insertion.
            val timestamp = event.header.eventInfo.time.toDate().time
            val pendingEvent =
                PendingEvent(
                    batchHeader = batchHeaderByteArray,
                    screenViewInfo = screenViewInfoByteArray,
                    eventBatch = eventByteArray,
                    kind = kind,
                    timestamp = timestamp,
                )
            pendingEvent.writeToDb(db)
        }
    }

    fun Event.requiresScreenViewInfo(): Boolean = hasScreenviewStart() || hasTap() || hasLongPress() || hasSlowSwipe() || hasFastSwipe() ||
        hasScroll() || hasScreenviewEnd() || hasViewControllerAppeared() || hasTouch() || hasValueChange() ||
        hasScrollViewPage() || hasVisibleComponentTransition()

    /**
     * If the query fails, callers get an empty flow instead of an exception.
     */
    override val pendingEvents: Flow<PendingEvent>
        get() = withDbResult("getPendingEvents", emptyFlow()) { db -> PendingEvent.getPendingEvents(db) }

    override fun deleteSentEvents(identifiers: List<Long>) = withDb("deleteSentEvents") { db ->
        val deleted = PendingEvent.deletePendingEvents(db, identifiers)
        CsqLogger.d("Deleted $deleted sent pending events.")
    }

    /**
     * maxSessionAge is passed straight through as a cutoff. handleDbFullException passes an
     * absolute timestamp (now minus the storage window), not a duration.
     */
    override fun pruneStaleData(maxSessionAge: Long) = withDb("pruneStaleData") { db ->
        val pruned = PendingEvent.pruneStaleData(db, maxSessionAge)
        CsqLogger.d("Pruned $pruned pending events.")
    }

    override fun pruneOldestSession() = withDb("pruneOldestSession") { db ->
        val pruned = PendingEvent.pruneOldestSession(db)
        CsqLogger.d("Pruned $pruned pending events from oldest session.")
    }

    /**
     * The same block is handed to the exception handler so full-database recovery can run it
     * again.
     */
    fun withDb(
        tag: String,
        block: (SQLiteDatabase) -> Unit,
    ) = singleThreadDbDispatcher.withDb(
        onException = { throwable, db -> handleDbException(throwable, tag, db, Unit, block) },
        block = block,
    )

    /**
     * Like withDb, but on failure the handler's result, usually default, becomes the return value.
     */
    fun <T> withDbResult(
        tag: String,
        default: T,
        block: (SQLiteDatabase) -> T,
    ): T = singleThreadDbDispatcher.withDbResult(
        default = default,
        onException = { throwable, db -> handleDbException(throwable, tag, db, default, block) },
        block = block,
    )

    /**
     * Every failure is logged with its tag. Only the full and corrupt cases get recovery; any
     * other throwable just yields default.
     */
    fun <T> handleDbException(
        throwable: Throwable,
        tag: String,
        db: SQLiteDatabase,
        default: T,
        block: (SQLiteDatabase) -> T,
    ): T {
        CsqLogger.e("$tag failed: ${throwable.message}")
        return when (throwable) {
            is SQLiteFullException -> handleDbFullException(db, default, block)
            is SQLiteDatabaseCorruptException -> {
                handleDbCorruptException()
                default
            }
            else -> default
        }
    }

    /**
     * Only triggered by `SQLiteFullException`.
     */
    private fun <T> handleDbFullException(
        db: SQLiteDatabase,
        default: T,
        block: (SQLiteDatabase) -> T,
    ): T {
        // clear old data
        val maxAgeTimestamp = System.currentTimeMillis() - maxSessionStorageDurationMs
        // Pruning goes through withDb itself, so it is dispatched from inside this handler. With
        // the default seven-day window and a clock of 1,000,000,000,000 ms, rows older than
        // 999,395,200,000 ms are targeted.
        pruneStaleData(maxAgeTimestamp)

        // retry the block after freeing space.
        val cleanUpOutcome = runCatching { block(db) }
        cleanUpOutcome.exceptionOrNull()?.let { cleanUpException ->
            CsqLogger.e("Retry after DB full failed: ${cleanUpException.message}")
        }
        return cleanUpOutcome.getOrDefault(default)
    }

    /**
     * Only triggered by `SQLiteDatabaseCorruptException`.
     */
    private fun handleDbCorruptException() {
        CsqLogger.d("Deleting corrupt database file.")
        // deleteDbFile reports success as a Boolean. A false result is only logged, and the caller
        // still returns default.
        if (!dbHelper.deleteDbFile(context)) {
            CsqLogger.e("Failed to delete corrupt database file")
        }
    }

    class Provider(
        context: Context,
    ) : DataStoreSdkOperations.Provider,
        DataStoreUploaderOperations.Provider,
        DataStorePrunerOperations.Provider {
        /**
         * lazy delays creating the service and its database helper until a getter is first called,
         * and all three getters return that same instance.
         */
        private val dataStoreService by lazy { DataStoreService(context) }

        override fun getDataStoreSdkOperations(): DataStoreSdkOperations = dataStoreService

        override fun getDataStoreUploaderOperations(): DataStoreUploaderOperations = dataStoreService

        override fun getDataStorePrunerOperations(): DataStorePrunerOperations = dataStoreService
    }

    companion object {
        // Seven days in milliseconds.
        private const val MAX_SESSION_STORAGE_DURATION_DEFAULT_MS = 604800000L
    }
}
