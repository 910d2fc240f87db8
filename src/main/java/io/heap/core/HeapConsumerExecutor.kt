/*
 * Holds public API calls until the core SDK has initialized and a start has become ready, then
 * runs each call back on the thread that made it. A start request runs at once if the API already
 * exists. Otherwise it is stored as the single pending start and the first request triggers core
 * initialization; onCoreInitComplete then runs that start or drains the queue. After a start
 * action, its readiness check is polled on the main looper every 50 ms until it passes or 5 s
 * elapse, and then the queued calls are drained. Shared queue and readiness state are guarded by
 * lock, and the flags are volatile so they can be read outside it.
 */
package io.heap.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.solraren.core.CoreSdk
import io.heap.core.api.contract.HeapApi
import io.heap.core.common.bail.Bailer
import io.heap.core.logs.HeapLogger
import io.heap.core.web.WebViewIntegrationHandler
import io.heap.core.web.contract.WebViewSettingsHandler
import java.util.Date
import kotlin.collections.ArrayDeque

internal object HeapConsumerExecutor {

    /**
     * enqueuePendingCall drops any call beyond 200 with a warning instead of growing the queue.
     */
    private const val API_QUEUE_CAPACITY = 200

    /**
     * Keeps the dispatcher captured on the caller's thread so the deferred action later runs where
     * it was requested.
     */
    private data class PendingCall(
        val dispatch: (Runnable) -> Unit,
        val action: (HeapApi) -> Unit,
    )

    /**
     * Only one is held; a second start request before init completes overwrites the first.
     */
    private data class PendingStart(
        val action: (HeapApi) -> Unit,
        val isReady: (HeapApi) -> Boolean,
    )

    /**
     * With a 50 ms interval and a 5000 ms deadline, a start that never becomes ready is polled
     * roughly 100 times before queued calls are drained anyway.
     */
    private const val START_READY_CHECK_DELAY_MS = 50L
    private const val START_READY_TIMEOUT_MS = 5_000L

    private val lock = Any()
    private val pendingCalls = ArrayDeque<PendingCall>(API_QUEUE_CAPACITY)
    private var pendingStart: PendingStart? = null
    private var startReadyPredicate: ((HeapApi) -> Boolean)? = null
    /**
     * Deadline in elapsedRealtime milliseconds; 0 means no deadline is active, so the timeout test
     * never fires.
     */
    private var startReadyDeadlineMs: Long = 0L
    /**
     * Keeps at most one delayed readiness check posted at a time.
     */
    private var startReadyCheckScheduled: Boolean = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only ever set to true in this object, so once any start is requested, later calls can be
     * queued behind it.
     */
    @Volatile
    private var startRequested: Boolean = false

    @Volatile
    private var coreInitStarted: Boolean = false

    /**
     * Reset to false by each new start, which makes calls queue again until that start is ready.
     */
    @Volatile
    private var startCompleted: Boolean = false

    internal fun doStart(heapApi: HeapApi, envId: String, options: Options, startTime: Date) {
        heapApi.startRecording(envId, options, startTime)
        WebViewIntegrationHandler.setSessionExtender(heapApi.sessionExtender)
        // The safe cast passes null when the API does not implement WebViewSettingsHandler.
        WebViewIntegrationHandler.applySettings(heapApi as? WebViewSettingsHandler, startTime)
    }

    fun startRecording(context: Context, envId: String, options: Options) {
        // Captured at request time, so the recorded start time does not include any delay spent
        // waiting for init.
        val startTime = Date()

        executeStartAfterInit(context, isReady = { true }) { heapApi ->
            doStart(heapApi, envId, options, startTime)
        }
    }

    fun executeStartAfterInit(
        context: Context,
        isReady: (HeapApi) -> Boolean = { true },
        action: (HeapApi) -> Unit
    ) {
        if (Bailer.hasBailed()) {
            return
        }

        // Fast path: the start action runs synchronously on the calling thread.
        val directApi = Heap.getHeapApi()
        if (directApi != null) {
            synchronized(lock) {
                startRequested = true
                resetStartReadinessLocked(isReady)
            }
            runStartAction(directApi, action, isReady)
            return
        }

        val appContext = context.applicationContext
        var shouldInitialize = false
        synchronized(lock) {
            startRequested = true
            pendingStart = PendingStart(action, isReady)
            resetStartReadinessLocked(isReady)
            // Only the first requester initializes the core SDK; coreInitStarted is never reset,
            // so later requests just wait for the callback.
            if (!coreInitStarted) {
                coreInitStarted = true
                shouldInitialize = true
            }
        }

        if (shouldInitialize) {
            CoreSdk.initialize(appContext) {
                onCoreInitComplete(appContext)
            }
        }

        // Re-checks after init in case the API appeared meanwhile. Taking and nulling pendingStart
        // under the lock ensures that only one of this path and onCoreInitComplete runs the start.
        val apiReadyNow = Heap.getHeapApi()
        if (apiReadyNow != null) {
            val pending: PendingStart?
            synchronized(lock) {
                pending = pendingStart
                pendingStart = null
            }
            pending?.let {
                runStartAction(apiReadyNow, it.action, it.isReady)
            }
        }
    }

    /**
     * Executes an action after initialization completes.
     * If initialization has not been started yet, the action is queued and CoreSdk.initialize is called.
     *
     * @param executeAlways If true, queue and initialize even if startRecording was not called.
     *                      If false, only queue if startRecording was called (startRequested is true).
     */
    fun executeAfterInit(context: Context, executeAlways: Boolean = false, action: (HeapApi) -> Unit) {
        if (Bailer.hasBailed()) {
            return
        }

        // Captured before any queuing so a drained call is posted back to this thread's looper.
        val dispatch = callerDispatcher()
        val apiAfterInit = Heap.getHeapApi()
        if (apiAfterInit != null) {
            var shouldQueue = false
            synchronized(lock) {
                // While a start is outstanding, calls queue even though the API exists, so they
                // run only after the start is ready.
                if (startRequested && !startCompleted) {
                    enqueuePendingCall(dispatch, action)
                    shouldQueue = true
                }
            }
            if (shouldQueue) {
                scheduleDrainWhenStartReady(apiAfterInit)
                return
            }
            action(apiAfterInit)
            return
        }

        // With no start requested and no executeAlways, the call is dropped and initialization is
        // not triggered.
        if (!executeAlways && !startRequested) {
            HeapLogger.debug("Heap.startRecording was never called. Ignoring call queued for init.")
            return
        }

        val appContext = context.applicationContext
        var shouldInitialize = false
        synchronized(lock) {
            enqueuePendingCall(dispatch, action)

            if (!coreInitStarted) {
                coreInitStarted = true
                shouldInitialize = true
            }
        }

        if (shouldInitialize) {
            CoreSdk.initialize(appContext) {
                onCoreInitComplete(appContext)
            }
        }
    }

    /**
     * Mark that startRecording was called.
     */
    fun notifyStartRequested() {
        synchronized(lock) {
            startRequested = true
        }
    }

    /**
     * Creation and lookup happen under the lock; if the API is still null, the pending start and
     * queued calls stay in place.
     */
    private fun onCoreInitComplete(appCtx: Context) {
        val api: HeapApi?
        val pending: PendingStart?

        synchronized(lock) {
            Heap.ensureHeapApiCreated(appCtx)
            api = Heap.getHeapApi()
            if (api == null) {
                return
            }
            pending = pendingStart
            pendingStart = null
        }

        // A pending start drains the queue itself once ready, so the drain below only handles the
        // case with no start waiting.
        if (pending != null) {
            runStartAction(api, pending.action, pending.isReady)
            return
        }

        drainPendingCallsIfStartCompleted(api)
    }

    /**
     * The predicate is stored before it is checked so the polling callback uses the same test. Any
     * Throwable other than ThreadDeath bails, and startCompleted then stays false.
     */
    private fun runStartAction(
        api: HeapApi,
        action: (HeapApi) -> Unit,
        isReady: (HeapApi) -> Boolean,
    ) {
        try {
            action(api)
            synchronized(lock) {
                startReadyPredicate = isReady
            }
            if (!isReady(api)) {
                scheduleDrainWhenStartReady(api)
                return
            }
            markStartCompletedAndDrain(api)
        } catch (t: Throwable) {
            if (t is ThreadDeath) throw t
            Bailer.bail(t)
        }
    }

    private fun scheduleDrainWhenStartReady(api: HeapApi) {
        val shouldScheduleCheck = synchronized(lock) {
            // An empty queue posts no check because there is nothing to drain; a later queued call
            // re-enters here and posts one.
            if (startCompleted || startReadyCheckScheduled || pendingCalls.isEmpty()) {
                false
            } else {
                startReadyCheckScheduled = true
                true
            }
        }
        if (!shouldScheduleCheck) return

        mainHandler.postDelayed({
            val shouldTimeOut: Boolean
            val predicate: ((HeapApi) -> Boolean)?
            synchronized(lock) {
                startReadyCheckScheduled = false
                if (startCompleted) return@postDelayed
                predicate = startReadyPredicate
                // Example: a reset at time T sets the deadline to T+5000, so a check at T+5050
                // times out and drains regardless of the predicate.
                shouldTimeOut = startReadyDeadlineMs > 0 && SystemClock.elapsedRealtime() >= startReadyDeadlineMs
            }

            if (shouldTimeOut) {
                HeapLogger.warn("Heap start did not become ready before timeout. Draining queued calls anyway.")
                markStartCompletedAndDrain(api)
                return@postDelayed
            }

            // A missing predicate or a failing check keeps polling until ready or timed out.
            val isStartReady = try {
                predicate?.invoke(api) ?: false
            } catch (t: Throwable) {
                if (t is ThreadDeath) throw t
                Bailer.bail(t)
                false
            }
            if (isStartReady) {
                markStartCompletedAndDrain(api)
            } else {
                // The flag was cleared above, so this re-posts another check 50 ms later while
                // calls remain queued.
                scheduleDrainWhenStartReady(api)
            }
        }, START_READY_CHECK_DELAY_MS)
    }

    /**
     * Clearing the readiness state makes any check still posted return early at its startCompleted
     * test.
     */
    private fun markStartCompletedAndDrain(api: HeapApi) {
        synchronized(lock) {
            startCompleted = true
            startReadyCheckScheduled = false
            startReadyDeadlineMs = 0L
            startReadyPredicate = null
        }
        drainPendingCalls(api)
    }

    /**
     * Drain calls that were deferred during init, unless a start was requested
     * and has not completed yet.
     */
    private fun drainPendingCallsIfStartCompleted(api: HeapApi) {
        val shouldDrain = synchronized(lock) {
            // Drains when no start was requested or when the requested start has completed.
            !(startRequested && !startCompleted)
        }
        if (shouldDrain) {
            drainPendingCalls(api)
        }
    }

    private fun enqueuePendingCall(dispatch: (Runnable) -> Unit, action: (HeapApi) -> Unit) {
        // Every caller here already holds the lock.
        if (pendingCalls.size >= API_QUEUE_CAPACITY) {
            HeapLogger.warn("Heap init pending; API queue full. Dropping call.")
            return
        }

        pendingCalls.addLast(PendingCall(dispatch, action))
    }

    private fun drainPendingCalls(api: HeapApi) {
        if (Bailer.hasBailed()) {
            return
        }

        val callsToRun: List<PendingCall>
        synchronized(lock) {
            // The queue is copied and cleared under the lock, but the actions run outside it, so
            // an action that calls back into this object does not run while holding the lock.
            callsToRun = pendingCalls.toList()
            pendingCalls.clear()
        }

        for (call in callsToRun) {
            // Each action's exception is caught separately, so one failing call still lets the
            // remaining calls be dispatched.
            call.dispatch(Runnable {
                try {
                    call.action(api)
                } catch (t: Throwable) {
                    if (t is ThreadDeath) throw t
                    Bailer.bail(t)
                }
            })
        }
    }

    private fun callerDispatcher(): (Runnable) -> Unit {
        val looper = Looper.myLooper()
        // A thread without a looper gets its call run synchronously on whichever thread drains:
        // the main thread for polling, or the thread that runs the init callback.
        if (looper == null) {
            return { runnable -> runnable.run() }
        }

        val handler = Handler(looper)
        return { runnable -> handler.post(runnable) }
    }

    private fun resetStartReadinessLocked(isReady: (HeapApi) -> Boolean) {
        startCompleted = false
        startReadyPredicate = isReady
        // For example, a reset at elapsedRealtime 10000 sets the deadline to 15000.
        startReadyDeadlineMs = SystemClock.elapsedRealtime() + START_READY_TIMEOUT_MS
    }
}
