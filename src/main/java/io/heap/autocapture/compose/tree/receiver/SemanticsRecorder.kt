package io.heap.autocapture.compose.tree.receiver

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Implements [SemanticsPropertyReceiver] to store some values in memory that are used by the SDK.
 * This also makes it possible to replay the recorded values into a different instance of the
 * [SemanticsPropertyReceiver] using [SemanticsRecorder.replayInto].
 */
internal class SemanticsRecorder : SemanticsPropertyReceiver {

    /**
     * Last test tag written to this receiver.
     */
    var testTag: String? = null
        private set

    var contentDescription: List<String>? = null
        private set

    /**
     * Structure that keeps track of all the writes to [set]
     */
    private val writes = ArrayList<Write>()

    override fun <T> set(key: SemanticsPropertyKey<T>, value: T) {
        // Every write is kept, duplicates included, so replay sends the full sequence and not only
        // the two fields cached below.
        writes.add(Write(key as SemanticsPropertyKey<Any?>, value))
        when (key) {
            // A TestTag value of another type sets testTag to null instead of throwing.
            SemanticsProperties.TestTag -> testTag = value as? String
            // The element type is unchecked; only the List itself is verified.
            SemanticsProperties.ContentDescription -> contentDescription = value as? List<String>
        }
    }

    /**
     * Replays the writes tracked by this class into a different instance of [SemanticsPropertyReceiver]
     */
    fun replayInto(receiver: SemanticsPropertyReceiver) {
        writes.forEach {
            // Writes go out in recorded order, so repeated keys reach the receiver in the same
            // sequence.
            receiver[it.key] = it.value
        }
    }

    private data class Write(val key: SemanticsPropertyKey<Any?>, val value: Any?)
}
