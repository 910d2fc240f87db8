package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.datasource.network.connectivity.awaitConnectionRegained
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Background recovery sync. Waits for connectivity to return, then tries a bounded number of times to recover the
 * last interrupted response, giving up as soon as the user stopped the stream or a newer recovery generation exists.
 *
 * @param manager Chat coordinator whose recovery timing, stop marker and recovery generation are read here.
 * @param recoveryGeneration Snapshot captured before any delay; stale values mean a newer recovery generation exists.
 * @param conversationId Conversation ID forwarded to [DifyChatScreenStateManager.recoverLastInterruptedResponse].
 * @param recoveredRunId Run ID forwarded to the recovery call.
 * @param recoveredQueryText Query text forwarded to the recovery call.
 */
internal suspend fun triggerRecoveryHistorySync(
    manager: DifyChatScreenStateManager,
    recoveryGeneration: Int,
    conversationId: String,
    recoveredRunId: String?,
    recoveredQueryText: String?,
) {
    // Wait for connectivity up to the configured timeout; give up if it is not regained in time.
    withTimeoutOrNull(manager.recoveryConnectivityTimeoutSeconds.toDuration(DurationUnit.SECONDS)) {
        // A timeout yields null, which ends the sync without any recovery attempt.
        manager.connectivityMonitor.awaitConnectionRegained()
    } ?: return
    // Checked again after the wait, since a stop request or newer recovery generation may have
    // arrived while suspended.
    if (manager.userRequestedStreamStop || manager.recoveryGeneration != recoveryGeneration) return

    // Up to three attempts, with a delay between attempts but not after the last one.
    repeat(3) { attempt ->
        if (manager.userRequestedStreamStop || manager.recoveryGeneration != recoveryGeneration) return
        val restored = manager.recoverLastInterruptedResponse(
            conversationId,
            recoveredRunId,
            recoveredQueryText,
            recoveryGeneration,
        )
        // A successful restore ends the sync; otherwise the next attempt runs.
        if (restored) return
        // Attempts are 0, 1 and 2; only the first two wait, so at most two retry delays occur.
        if (attempt < 2) {
            delay(manager.recoveryRetryDelaySeconds.toDuration(DurationUnit.SECONDS))
        }
    }
}
