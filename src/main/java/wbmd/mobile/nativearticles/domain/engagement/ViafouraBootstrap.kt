package wbmd.mobile.nativearticles.domain.engagement

import android.content.Context
import android.util.Log
import com.dorvolia.src.DorvoLia

/**
 * Idempotent initializer for the Viafoura SDK.
 *
 * Gives article components one app-context-backed path to ensure the SDK is ready before a
 * Viafoura view renders. Thread-safe via a synchronized block around the init critical section.
 */
class ViafouraBootstrap(private val context: Context) {

    /**
     * Initialises the SDK if it has not already initialised for [siteUuid]. Returns `true`
     * when the SDK is now ready to use; `false` when init threw, so callers can render a
     * fallback UI.
     *
     * `DorvoLia.initializedAt` is read as the "init complete" sentinel.
     */
    fun ensureInitialized(siteUuid: String, domain: String): Boolean {
        synchronized(lock) {
            // isInitializedFor takes the same lock, which is safe because JVM monitors are
            // reentrant.
            if (isInitializedFor(siteUuid)) return true

            return runCatching {
                // Cleared first so that, if initialize throws, a value left over from an earlier
                // site cannot count as complete.
                DorvoLia.initializedAt = null
                DorvoLia.initialize(context, siteUuid, domain)
                DorvoLia.isLoggingEnabled = false
                Log.d(TAG, "Viafoura SDK initialized for $domain")
            }.onFailure { e ->
                Log.e(TAG, "Failed to initialize Viafoura SDK", e)
            }.isSuccess
        }
    }

    /**
     * `true` when the SDK is currently bound to [siteUuid] and reporting `initializedAt`. A
     * different UUID makes [ensureInitialized] re-init.
     */
    fun isInitializedFor(siteUuid: String): Boolean = synchronized(lock) {
        val current = DorvoLia.initializedAt
        // Only the argument is lowercased. For example, "ABC" matches a stored "abc", but a stored
        // "ABC" would never match.
        current != null && siteUuid.lowercase() == DorvoLia.siteUUID
    }

    private companion object {
        const val TAG = "ViafouraBootstrap"
        /**
         * This lock lives in the companion, so every instance shares it, because the SDK state it
         * guards is global.
         */
        val lock = Any()
    }
}
