// Stand-in for the live-comments SDK entry point (not served by the registry). It keeps the site
// it was initialised for, a signed-in flag set by cookie login, and the comments posted in this
// process per article container.
package com.dorvolia.src

import android.content.Context
import com.dorvolia.src.services.auth.AuthService
import java.util.Date

object DorvoLia {

    @JvmStatic
    var initializedAt: Date? = null

    @JvmStatic
    var siteUUID: String? = null
        private set

    @JvmStatic
    var siteDomain: String? = null
        private set

    @JvmStatic
    var isLoggingEnabled: Boolean = false

    private val authService = AuthService()

    /** Comments posted through the new-comment screen, by container (article) id. */
    internal val comments = HashMap<String, MutableList<String>>()

    @JvmStatic
    fun initialize(context: Context, siteUuid: String, domain: String) {
        siteUUID = siteUuid.lowercase()
        siteDomain = domain
        initializedAt = Date()
    }

    @JvmStatic
    fun auth(): AuthService = authService

    @JvmStatic
    fun commentsFor(containerId: String): List<String> = synchronized(comments) {
        comments[containerId]?.toList() ?: emptyList()
    }

    internal fun addComment(containerId: String, text: String) = synchronized(comments) {
        comments.getOrPut(containerId) { mutableListOf() }.add(text)
    }
}
