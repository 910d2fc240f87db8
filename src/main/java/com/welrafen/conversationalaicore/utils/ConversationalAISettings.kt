/*
 * Holds process-wide mutable configuration: user profile fields, environment, provider choice,
 * delegates and the JWT token, read by helpers such as HostManager and computedRegId. The session
 * cookie and its timestamp live in preferencesStorage rather than in fields, so they persist
 * through that store. Switching provider and logging out both clear the cached token.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.aihub.cache.AiHubCacheManager
import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.datasource.preferences.PreferencesStorage
import com.welrafen.conversationalaicore.datasource.preferences.PreferencesStorageImpl
import com.welrafen.conversationalaicore.datasource.preferences.createSettings
import com.welrafen.conversationalaicore.environments.ApiEnvironment
import kotlinx.coroutines.sync.Mutex

object ConversationalAISettings {
    /**
     * Enables or disables logging.
     */
    var enableLogging: Boolean = false

    var firebaseLoggingDelegate: FirebaseLoggingDelegate? = null
    var sessionAuthenticationDelegate: SessionAuthenticationDelegate? = null
    var stubMode = false
    var apiEnvironment: ApiEnvironment = ApiEnvironment.PROD
    var defaultWaitTimeForBotResponse: Int = 10

    /**
     * Volatile, so a token written on one thread is seen by readers on other threads.
     */
    @Volatile
    internal var jwtToken: String = ""

    internal val tokenRefreshMutex = Mutex()

    var regId: String = ""
    var infoMessagesList: List<String> = listOf()
    var systemErrorKeywords: List<String> = listOf()
    var specialty: String = ""
    var specialtyId: String = ""
    var profession: String = ""
    var professionId: String = ""
    var countryCode: String = ""
    var appVersion: String = ""
    var currentAIProvider: AIProviderType = AIProviderType.DIFY

    /**
     * Injectable key-value store for preferences. Defaults to [PreferencesStorageImpl].
     */
    internal var preferencesStorage: PreferencesStorage = PreferencesStorageImpl()

    fun setMedSessionCookie(cookie: String, cookieUpdatedAt: String) {
        // A blank or whitespace-only cookie leaves the stored one unchanged, but the timestamp is
        // overwritten every time.
        if (cookie.trim().isNotEmpty()) preferencesStorage.setMedSessionCookie(cookie)
        preferencesStorage.setCookieUpdatedAt(cookieUpdatedAt)
    }

    val medSessionCookie: String get() = preferencesStorage.getMedSessionCookie()

    val cookieUpdatedAt: String get() = preferencesStorage.getCookieUpdatedAt()


    /**
     * Builds a new manager on each call; onUserLogout uses one only to clear cached data.
     */
    internal var aiHubCacheManagerFactory: () -> AiHubCacheManager = {
        AiHubCacheManager(createSettings())
    }

    fun changeCurrentProvider(provider: AIProviderType) {
        currentAIProvider = provider
        jwtToken = ""
    }

    fun onUserLogout() {
        jwtToken = ""
        // The cookie is reset to DEFAULT_COOKIE_VALUE instead of being emptied, while its
        // timestamp is cleared.
        preferencesStorage.setMedSessionCookie(Constants.DEFAULT_COOKIE_VALUE)
        preferencesStorage.setCookieUpdatedAt("")
        aiHubCacheManagerFactory().clearAll()
    }

    var aiFeedCardsJson: String = ""
}
