package wbmd.mobile.nativearticles.presentation.state

import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A StateFlow wrapper that enforces a cooldown period between updates.
 * Useful for throttling rapid state changes where only the most recent
 * value needs to be processed.
 *
 * @param initialValue The initial state value.
 * @param cooldownMillis The minimum time in milliseconds between state updates (default: 50ms).
 */
class CooldownStateFlow<T>(
    initialValue: T,
    private val coroutineScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val cooldownMillis: Long = 50L
) {

    /**
     * Confining every job to one thread at a time means reads and writes of lastUpdateTimestampMs
     * from successive jobs never overlap.
     */
    private val singleThreadDispatcher = dispatcher.limitedParallelism(1)

    /**
     * Starting at 0 makes the first update's elapsed time exceed any cooldown, so it applies
     * without delay.
     */
    private var lastUpdateTimestampMs = 0L

    private var pendingUpdateJob: Job? = null

    private val _stateFlow = MutableStateFlow(initialValue)
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Updates the state with the provided value.
     *
     * If a previous update is still pending, it will be cancelled.
     * Ensures the new update respects the configured cooldown period:
     * If not enough time has passed since the last update, it delays the change
     * until the cooldown window has elapsed.
     *
     * This prevents rapid successive state changes from propagating too quickly.
     *
     * @param value The new value to be set.
     */
    fun update(value: T) {

        // Cancel any previously scheduled update to avoid queueing multiple updates
        pendingUpdateJob?.cancel()

        // Launch a coroutine to handle the cooldown logic and update the state
        pendingUpdateJob = coroutineScope.launch(singleThreadDispatcher) {

            // With cooldown 50, last update at 1000 and now at 1020, elapsed is 20 and the job
            // waits 30 ms. At now 1080 it applies at once.
            val nowMs = System.currentTimeMillis() // Get current time in milliseconds

            // Compute how much time has passed since the last update
            val elapsedSinceLastUpdate = nowMs - lastUpdateTimestampMs

            // Calculate how much remaining time is needed to respect the cooldown period
            val remainingCooldownMs = (cooldownMillis - elapsedSinceLastUpdate).coerceAtLeast(0L)

            // If still inside the cooldown window, wait until it's safe to update
            if (remainingCooldownMs > 0) {
                // The delay is cancellable, so a newer update() arriving here drops this value,
                // and only the last value of a burst is published.
                delay(remainingCooldownMs)
            }

            // Now it's safe to update the state
            _stateFlow.value = value

            // Store the timestamp of this update for future cooldown calculations
            lastUpdateTimestampMs = System.currentTimeMillis()
        }
    }
}
