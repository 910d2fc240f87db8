package wbmd.mobile.sso.shared

import io.ktor.client.plugins.logging.LogLevel
import wbmd.mobile.sso.shared.api.session.SessionStorage
import wbmd.mobile.sso.shared.environment.ApiEnvironment
import wbmd.mobile.sso.shared.session.DefaultSessionStorage

/**
 * Settings the host app sets before the first SSO call: URLManager reads apiEnvironment once, and
 * SessionManager takes sessionStorage when it is first used.
 */
object SSOSettings {

    var apiEnvironment: ApiEnvironment = ApiEnvironment.PROD

    var apiLogLevel: LogLevel = LogLevel.NONE

    private var storage: SessionStorage? = null

    /**
     * Defaults to a DefaultSessionStorage made on first use, so DefaultSessionStorage.context must
     * be set before then.
     */
    var sessionStorage: SessionStorage
        get() = storage ?: DefaultSessionStorage().also { storage = it }
        set(value) {
            storage = value
        }
}
