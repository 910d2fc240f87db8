/*
 * Keeps single-sign-on session state in the shared string storage from SSOSettings, with each
 * value stored under a SessionKey's keyName. The profile, ad targeting list, base user values and
 * cookies are written as JSON text and decoded again on read. Cookies from HTTP responses are
 * merged into one stored map. The med_session entry in that map feeds the token refresh request.
 * refreshSessionIfRequired compares the stored last-session time with the clock and calls
 * refreshSession only once that time is more than six hours old.
 */
package wbmd.mobile.sso.shared.api.session

import io.ktor.client.statement.HttpResponse
import io.ktor.http.setCookie

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.login.AdTargetingDfp
import wbmd.mobile.sso.shared.api.model.login.Profile
import wbmd.mobile.sso.shared.api.model.register.AuthRequestBody
import wbmd.mobile.sso.shared.api.request.LoginRequest
import wbmd.mobile.sso.shared.utils.DateUtils
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.PlatformDateUtils

object SessionManager {

    /**
     * This is read once, when the object is first touched, so SSOSettings.sessionStorage must be
     * set up before then; clear() reads SSOSettings again instead of using this field.
     */
    private val sessionStorage = SSOSettings.sessionStorage
    private val dateUtils: DateUtils = PlatformDateUtils()

    fun set(sessionKey: SessionKey, value: String?) = sessionStorage.putString(sessionKey.keyName, value)
    operator fun get(sessionKey: SessionKey) = sessionStorage.getString(sessionKey.keyName)

    fun getProfile(): Profile? = get(SessionKey.USER_PROFILE)?.let(Profile.Companion::fromJsonString)

    fun getAdTargetingDataList(): List<AdTargetingDfp>? =
        get(SessionKey.AD_TARGETING_DFP)?.let {
            JsonHelper.safeDecodeString(ListSerializer(AdTargetingDfp.serializer()), it)
        }

    /**
     * Only entries with a non-null dataForReg are kept, and the result replaces any earlier stored
     * map rather than merging with it; for example, a with dataForReg "x" and b with null stores
     * {"a":"x"}.
     */
    fun setBaseUserValues(baseUserValues: Map<String, UserSelectedData>) {
        val dict = baseUserValues.mapNotNull { (key, value) ->
            value.dataForReg?.let { key to it }
        }.toMap()

        JsonHelper.safeEncodeToString(MapSerializer(String.serializer(), String.serializer()), dict)
            .let { set(SessionKey.BASE_USER_VALUES, it) }
    }

    /**
     * Each stored string is rebuilt as dataValue, not dataForReg, so a round trip through
     * setBaseUserValues moves the value to that field; no stored key, or JSON decoding to null,
     * yields an empty map.
     */
    fun getBaseUserValues(): HashMap<String, UserSelectedData> {
        val umBaseValues: HashMap<String, UserSelectedData> = hashMapOf()
        get(SessionKey.BASE_USER_VALUES)?.let { baseUserValuesString ->
            val baseUMValues = JsonHelper.safeDecodeString(
                MapSerializer(String.serializer(), String.serializer()),
                baseUserValuesString
            ).orEmpty()
            baseUMValues.forEach { (key, value) ->
                val userSelected = UserSelectedData(dataValue = value)
                umBaseValues[key] = userSelected

            }

        }
        return umBaseValues
    }

    /**
     * False when getProfile returns null or pState is anything other than "1".
     */
    fun isRegisterCompleted(): Boolean = getProfile()?.pState == "1"

    fun clear() = SSOSettings.sessionStorage.clear()

    fun refreshSessionIfRequired(
        client: String,
        appName: String,
        completion: (Boolean) -> Unit
    ) {
        // toLong throws on text that is not a plain integer, and the value must use the same
        // milliseconds scale as getCurrentTimeMillis for the subtraction below.
        val lastSession = get(SessionKey.LAST_SESSION_DATE)?.toLong()
        val now = dateUtils.getCurrentTimeMillis()

        // With no recorded session, completion reports false and no request is made.
        if (lastSession == null) {
            completion(false)
            return
        }

        // Refresh when the last session is older than six hours
        if ((now - lastSession) > 21600000L) {
            // Example: a last session at 1,000 and now at 21,601,001 gives 21,600,001 ms, just
            // over the limit, so a refresh starts; a gap of exactly 21,600,000 does not.
            refreshSession(client, appName, completion)
        } else {
            completion(false)
        }
    }

    fun refreshSession(
        client: String,
        appName: String,
        completion: (Boolean) -> Unit
    ) {
        val API = LoginRequest()
        // If no med_session cookie is stored, getCookieByName's empty fallback is sent instead.
        val body = AuthRequestBody(
            getCookieByName(Cookie.med_session), client
        )
        API.getRefreshToken(body, appName) { response ->
            when (response.status) {
                ApiResponseStatus.SUCCESS -> completion(true)
                ApiResponseStatus.ERROR -> completion(false)
                // Completion is not invoked for LOADING, so the caller sees only SUCCESS or ERROR
                // outcomes.
                ApiResponseStatus.LOADING -> {}
            }
        }
    }

    /**
     * Keys found only in the stored map survive, and keys in newMap overwrite; for example, stored
     * {a:1,b:2} plus {b:3} gives {a:1,b:3}.
     */
    fun setCookiesMap(newMap: Map<String, String>) {
        val cookiesMap: MutableMap<String, String> = getCookiesMap().toMutableMap()
        cookiesMap.putAll(newMap) // allows replacing existing keys
        val cookiesString = JsonHelper.safeEncodeToString(
            MapSerializer(String.serializer(), String.serializer()),
            cookiesMap
        )
        set(SessionKey.COOKIES, cookiesString)
    }

    fun getCookiesMap(): Map<String, String> {
        val cookiesString = get(SessionKey.COOKIES) ?: return emptyMap()
        return JsonHelper.safeDecodeString(
            MapSerializer(String.serializer(), String.serializer()),
            cookiesString
        ).orEmpty()
    }

    fun storeCookiesIfNotEmpty(httpResponse: HttpResponse) {
        // Convert cookies to a map
        val cookiesMap = mutableMapOf<String, String>()

        // If one response sets the same name twice, the later non-empty value wins.
        for (cookie in httpResponse.setCookie()) {
            val value = cookie.value.trim()
            // Ignore empty values
            if (value.isNotEmpty()) cookiesMap[cookie.name] = value
        }

        // This runs even when no cookie qualified, and an empty map leaves the stored entries as
        // they were.
        setCookiesMap(cookiesMap)
    }

    /**
     * Looks up by cookie.name, so stored keys must match that name exactly; a missing cookie
     * returns an empty string.
     */
    fun getCookieByName(cookie: Cookie): String {
        val cookieMap = getCookiesMap()
        return cookieMap[cookie.name].orEmpty()
    }
}
