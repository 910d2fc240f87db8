/*
 * Runs database work on one daemon thread, opening the database lazily on that thread and reusing
 * it while it stays open. withDb and withDbResult run the block inline when already on that
 * thread; otherwise they submit it and block the caller until it finishes. Failures are logged
 * instead of thrown, and withDbResult returns its default in their place. After a failed open, new
 * attempts wait out a backoff period. onBail sets a flag that turns away new work and queues a
 * close of the open database behind any work already queued.
 */
package io.heap.core.data

import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock

import io.heap.core.common.bail.Bailer
import io.heap.core.logs.HeapLogger

import java.util.concurrent.Callable
import java.util.concurrent.Executors

internal class SingleThreadDBDispatcher(
    threadName: String = "HeapDbThread",
    private val openDatabase: () -> SQLiteDatabase,
    private val openRetryBackoffMs: Long = 5_000L,
) : Bailer.Listener {
    private val singleThreadDbExecutor =
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, threadName).apply {
                // Daemon, so this worker does not by itself keep the JVM from exiting.
                isDaemon = true
            }
        }

    /**
     * Volatile because isDbThread reads it from caller threads while the worker writes it.
     */
    @Volatile
    private var dbThread: Thread? = null

    @Volatile
    private var isBailed: Boolean = false

    /**
     * These three fields are read and written only from tasks on the executor thread, so they need
     * no volatile.
     */
    private var openedDb: SQLiteDatabase? = null
    private var lastOpenFailure: Throwable? = null
    private var nextOpenAttemptAtMs: Long = 0L

    init {
        // Record the executor's thread so calls made from it run inline instead of deadlocking on the future.
        singleThreadDbExecutor.execute { dbThread = Thread.currentThread() }
    }

    fun isDbThread(): Boolean {
        return Thread.currentThread() == dbThread
    }

    fun withDb(
        tag: String,
        block: (SQLiteDatabase) -> Unit,
    ) {
        if (isBailed) {
            HeapLogger.error("$tag skipped: dispatcher has been bailed")
            return
        }

        // Submitting from the worker thread and waiting on the future would wait for a task queued
        // behind the current one and never return, so the block runs inline instead.
        if (isDbThread()) {
            val db = ensureDbOnDbThread(tag) ?: return
            runCatching { block(db) }.onFailure { error ->
                HeapLogger.error("$tag failed: ${error.message}")
            }
            return
        }

        val future =
            singleThreadDbExecutor.submit {
                // Checked again because bail can happen after submit but before the task starts.
                if (isBailed) {
                    HeapLogger.error("$tag skipped: dispatcher has been bailed")
                    return@submit
                }
                // Recorded again in case the executor has replaced its worker thread, so nested
                // calls from the block are still recognized as running on the DB thread.
                dbThread = Thread.currentThread()
                val db = ensureDbOnDbThread(tag) ?: return@submit
                runCatching { block(db) }.onFailure { error ->
                    HeapLogger.error("$tag failed: ${error.message}")
                }
            }

        // Waits for the task. An interruption or execution error is logged rather than rethrown.
        runCatching { future.get() }.onFailure { error ->
            HeapLogger.error("$tag failed: ${error.message}")
        }
    }

    /**
     * Returns default when bailed, when the database cannot be opened, or when the block throws.
     * For example, a count query that throws returns the given default, such as 0.
     */
    fun <T> withDbResult(
        tag: String,
        default: T,
        block: (SQLiteDatabase) -> T,
    ): T {
        if (isBailed) {
            HeapLogger.error("$tag skipped: dispatcher has been bailed")
            return default
        }

        if (isDbThread()) {
            val db = ensureDbOnDbThread(tag) ?: return default
            return runCatching { block(db) }.onFailure { error ->
                HeapLogger.error("$tag failed: ${error.message}")
            }.getOrDefault(default)
        }

        val future =
            singleThreadDbExecutor.submit(
                Callable<T> {
                    if (isBailed) {
                        HeapLogger.error("$tag skipped: dispatcher has been bailed")
                        return@Callable default
                    }
                    dbThread = Thread.currentThread()
                    val db = ensureDbOnDbThread(tag) ?: return@Callable default
                    runCatching { block(db) }.onFailure { error ->
                        HeapLogger.error("$tag failed: ${error.message}")
                    }.getOrDefault(default)
                },
            )

        return runCatching { future.get() }.onFailure { error ->
            HeapLogger.error("$tag failed: ${error.message}")
        }.getOrDefault(default)
    }

    override fun onBail() {
        isBailed = true
        // Queued on the executor so the close runs after already queued blocks and never while one
        // of them is using the database.
        singleThreadDbExecutor.execute {
            val db = openedDb
            openedDb = null
            if (db?.isOpen == true) {
                runCatching { db.close() }.onFailure { error ->
                    HeapLogger.error("Failed to close database on bail: ${error.message}")
                }
            }
        }
    }

    /**
     * Reuses the cached database if it is open, otherwise opens a new one unless the backoff
     * window is still active. For example, a failed open at now=1000 with a 5000 ms backoff sets
     * the next attempt to 6000, so a call at 3000 logs a 3000 ms wait and returns null.
     */
    private fun ensureDbOnDbThread(tag: String): SQLiteDatabase? {
        check(isDbThread()) { "ensureDbOnDbThread must only be called from the DB thread" }

        if (isBailed) {
            return null
        }

        val existing = openedDb
        if (existing?.isOpen == true) {
            return existing
        }

        // After a failed open, further attempts are held back until the backoff has elapsed.
        val now = SystemClock.elapsedRealtime()
        if (now < nextOpenAttemptAtMs) {
            val waitMs = nextOpenAttemptAtMs - now
            HeapLogger.error(
                "$tag skipped: database unavailable. Next open attempt allowed in $waitMs ms. " +
                    "Last failure=${lastOpenFailure?.message}",
            )
            return null
        }

        return try {
            openDatabase().also { db ->
                openedDb = db
                // A successful open clears the failure state, so a later failure starts a fresh
                // backoff.
                lastOpenFailure = null
                nextOpenAttemptAtMs = 0L
            }
        } catch (error: Throwable) {
            openedDb = null
            lastOpenFailure = error
            nextOpenAttemptAtMs = now + openRetryBackoffMs
            HeapLogger.error("$tag failed to open database: ${error.message}")
            null
        }
    }
}
