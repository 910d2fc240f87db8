package wbmd.mobile.nativearticles.api.config

/**
 * Configuration for the Q&A feature shown on article pages.
 *
 * @property siteId The numeric site identifier for Q&A requests.
 * @property aggregated Whether Q&A is aggregated (true) or specific to the
 *                      current article (false). Defaults to true.
 */
data class QnAConfig(
    val siteId: Int = DEFAULT_SITE_ID,
    val aggregated: Boolean = true,
) {
    companion object {
        /**
         * The constructor falls back to this when no siteId is passed; shared so callers can reuse
         * it.
         */
        const val DEFAULT_SITE_ID = 2001
    }
}
