/*
 * Reads Scribe's session state from the shared SessionManager through getters that recompute on
 * every access, so values follow session changes with no caching.
 */
package wbmd.mobile.docscribe.config

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import wbmd.mobile.docscribe.model.UserProfile
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

object ScribeSessionManager {
    val sessionToken get() = SessionManager.get(SessionKey.SCRIBE_JWT)
    private val cookies get() = SessionManager.getCookiesMap()
    /**
     * The cookie map is formatted as a Cookie header, for example "a=1; b=2".
     */
    val cookieHeader get() = cookies.entries.joinToString(separator = "; ") { (key, value) ->
        "$key=$value"
    }
    /**
     * Profile JSON that fails to parse yields null, and specialityId then falls back to an empty
     * string.
     */
    val userProfile get() = try {
        Gson().fromJson(
            SessionManager.get(SessionKey.USER_PROFILE),
            UserProfile::class.java
        )
    } catch (e: JsonSyntaxException) {
        null
    }
    val specialityId get() = userProfile?.specialityId.orEmpty()

    /** Asks screens that show visits to reload (an expired summary was seen). */
    val refreshEvent = kotlinx.coroutines.flow.MutableSharedFlow<Unit>()
}
