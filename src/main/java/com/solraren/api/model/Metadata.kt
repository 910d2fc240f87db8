/*
 * Reads identifiers live from Solraren, falling back to Heap for user and session. It caches the
 * session replay link and calls onChanged with itself whenever that link changes.
 */
package com.solraren.api.model

import com.solraren.android.Solraren

import io.heap.core.Heap

class Metadata {

    var onChanged: OnMetadataChanged? = null

    var sessionReplayUrl: String? = null
        private set

    /**
     * Each instance registers its own callback, which stores the link before notifying so
     * listeners read the new value.
     */
    init {
        Solraren.onSessionReplayLinkChange {
            sessionReplayUrl = it
            notifyOnChanged()
        }
    }

    /**
     * A null or empty Solraren ID falls back to Heap's ID, and an empty Heap ID also gives
     * null.
     */
    val userId: String?
        get() = Solraren.getUserId().takeIf { it?.isNotEmpty() == true }
            ?: Heap.getUserId().takeIf { it?.isNotEmpty() == true }

    /**
     * A session number of 0 or less counts as absent, so Heap's session ID is used instead; an
     * empty Heap ID gives null.
     */
    val sessionId: String?
        get() = Solraren.getSessionNumber().takeIf { it > 0 }?.toString()
            ?: Heap.getSessionId().takeIf { it?.isNotEmpty() == true }

    val identity: String?
        get() = Heap.getIdentity()

    val environmentId: String?
        get() = Heap.getEnvironmentId()

    val projectId: String?
        get() = Solraren.getProjectId()?.toString()

    internal fun notifyOnChanged() {
        onChanged?.invoke(this)
    }
}
