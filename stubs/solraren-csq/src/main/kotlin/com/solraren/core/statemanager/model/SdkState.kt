// Stand-in for the analytics SDK's state model (absent): the user, session, consent, configuration and
// started services that SdkStateManager mutates, with the differences its observers are told of. Plain
// in-memory state; the persisted part is what FileStateStoreService saves.
package com.solraren.core.statemanager.model

import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.util.ApplicationInfoBuilder
import com.solraren.proto.state.v1.RemoteConfig
import com.solraren.proto.state.v1.State
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Date
import java.util.UUID

class SdkState private constructor(
    var persistedState: PersistedState,
    private var runtime: RuntimeState,
    val infoBuilder: ApplicationInfoBuilder,
) {
    constructor(defaultState: State.SdkState, infoBuilder: ApplicationInfoBuilder) : this(
        PersistedState(
            user = User(UUID.randomUUID().toString()),
            dxaSampleValue = defaultState.dxaSampleValue,
            consentType = defaultState.consentType,
            remoteConfiguration = defaultState.remoteConfiguration,
        ),
        RuntimeState(),
        infoBuilder,
    )

    enum class Service { DXA, PA }

    enum class ServiceMode { STOPPED, PROCESSING, TRACKING }

    data class Session(
        var sessionNumber: Long = 0L,
        var screenCount: Long = 0L,
        var expiresAtMillis: Long = 0L,
        var lastScreenView: ScreenView? = null,
    ) : Serializable

    data class User(
        var visitorId: String,
        var identity: String? = null,
        var session: Session = Session(),
    ) : Serializable

    data class PersistedState(
        var user: User,
        var dxaSampleValue: Double,
        var consentType: State.SdkState.ConsentType,
        var remoteConfiguration: RemoteConfig.RemoteConfiguration,
        var configMetadata: RemoteConfig.ConfigMetadata = RemoteConfig.ConfigMetadata(),
        var optedIn: Boolean? = null,
        var trackingPaused: Boolean = false,
        var dataSourceId: Long? = null,
        var eventProperties: MutableMap<String, State.Value> = linkedMapOf(),
    ) : Serializable

    data class RuntimeState(
        var services: MutableMap<Service, String> = linkedMapOf(),
        var paConfig: PaConfig = PaConfig(),
        var csqSdkVersion: String? = null,
        var inAppFeaturesEnabled: Boolean = false,
        var featureFlagOverrides: Set<ConfigFeatureFlag>? = null,
    ) : Serializable

    /** The state before and after one mutation. */
    class Change(val previous: SdkState, val current: SdkState, val timestamp: Long = System.currentTimeMillis()) {
        private fun services(from: (SdkState, Service) -> Boolean, to: (SdkState, Service) -> Boolean) =
            Service.values().filter { from(previous, it) && to(current, it) }

        val servicesThatStoppedTracking: List<Service> =
            services({ s, v -> s.mode(v) == ServiceMode.TRACKING }, { s, v -> s.mode(v) != ServiceMode.TRACKING })
        val servicesThatStartedTracking: List<Service> =
            services({ s, v -> s.mode(v) != ServiceMode.TRACKING }, { s, v -> s.mode(v) == ServiceMode.TRACKING })
        val servicesThatStoppedProcessing: List<Service> =
            services({ s, v -> s.mode(v) != ServiceMode.STOPPED }, { s, v -> s.mode(v) == ServiceMode.STOPPED })
        val servicesThatStartedProcessing: List<Service> =
            services({ s, v -> s.mode(v) == ServiceMode.STOPPED }, { s, v -> s.mode(v) != ServiceMode.STOPPED })
        val hasConsentBeenRevoked: Boolean = previous.hasConsent && !current.hasConsent
        val hasInAppFeaturesStateChanged: Boolean =
            previous.hasInAppFeaturesEnabled != current.hasInAppFeaturesEnabled
        val hasConfigurationChanged: Boolean =
            previous.persistedState.remoteConfiguration != current.persistedState.remoteConfiguration
        val hasUserBeenCreated: Boolean =
            previous.persistedState.user.visitorId != current.persistedState.user.visitorId
        val hasIdentityBeenSet: Boolean = current.persistedState.user.identity != null &&
            previous.persistedState.user.identity != current.persistedState.user.identity
        val hasSessionStarted: Boolean =
            previous.persistedState.user.session.sessionNumber != current.persistedState.user.session.sessionNumber
        val hasScreenViewBeenRecorded: Boolean =
            previous.persistedState.user.session.screenCount != current.persistedState.user.session.screenCount
    }

    private val hasConsent: Boolean
        get() = persistedState.optedIn ?: !config.optOutByDefault

    fun mode(service: Service): ServiceMode = when {
        service !in runtime.services -> ServiceMode.STOPPED
        hasConsent && !persistedState.trackingPaused -> ServiceMode.TRACKING
        else -> ServiceMode.PROCESSING
    }

    val dxaMode: ServiceMode get() = mode(Service.DXA)
    val config: RemoteConfig.ProjectConfig
        get() = persistedState.remoteConfiguration.projectConfigurations.projectConfig
    val paConfig: PaConfig get() = runtime.paConfig
    val configProjectId: Long? get() = persistedState.remoteConfiguration.csProjectId.takeIf { it >= 0 }
    val sdkUser: User? get() = persistedState.user
    val lastScreenViewEvent: ScreenView? get() = persistedState.user.session.lastScreenView
    val hasInAppFeaturesEnabled: Boolean get() = runtime.inAppFeaturesEnabled
    val enabledFeatureFlags: Set<ConfigFeatureFlag> get() = runtime.featureFlagOverrides ?: emptySet()
    val isTrackingPaused: Boolean get() = persistedState.trackingPaused
    val csqSdkVersion: String? get() = runtime.csqSdkVersion
    val dataSourceId: Long? get() = persistedState.dataSourceId

    fun deepCopy(): SdkState = SdkState(clone(persistedState), clone(runtime), infoBuilder)

    fun currentState(timestamp: Long): SdkState = deepCopy()

    fun startService(service: Service, version: String, timestamp: Long) {
        runtime.services[service] = version
        extendOrCreateSession(timestamp)
    }

    fun stopService(service: Service, timestamp: Long) {
        runtime.services.remove(service)
    }

    fun optIn(timestamp: Long) {
        persistedState.optedIn = true
    }

    fun optOut(timestamp: Long) {
        persistedState.optedIn = false
    }

    fun setRemoteConfiguration(config: RemoteConfig.RemoteConfiguration, eTag: String?, retentionPeriod: Long, timestamp: Long) {
        persistedState.remoteConfiguration = config
        persistedState.configMetadata = RemoteConfig.ConfigMetadata(eTag ?: "", timestamp + retentionPeriod)
    }

    fun setRemoteConfigurationAsUpToDate(retentionPeriod: Long, timestamp: Long) {
        persistedState.configMetadata.expiresAtMillis = timestamp + retentionPeriod
    }

    fun setLocalPAConfiguration(config: PaConfig, timestamp: Long) {
        runtime.paConfig = config
    }

    fun pauseTracking(timestamp: Long) {
        persistedState.trackingPaused = true
    }

    fun resumeTracking(timestamp: Long) {
        persistedState.trackingPaused = false
    }

    fun identify(identity: String, timestamp: Long) {
        persistedState.user.identity = identity
    }

    fun resetIdentity(timestamp: Long) {
        if (persistedState.user.identity != null) newUser(timestamp)
    }

    fun addEventProperties(eventProperties: Map<String, State.Value>, timestamp: Long) {
        persistedState.eventProperties.putAll(eventProperties)
    }

    fun removeEventProperty(name: String, timestamp: Long) {
        persistedState.eventProperties.remove(name)
    }

    fun clearEventProperties(timestamp: Long) {
        persistedState.eventProperties.clear()
    }

    fun useUnifiedConsentBehavior(timestamp: Long) {
        persistedState.consentType = State.SdkState.ConsentType.UNIFIED
    }

    fun setCsqSdkVersion(version: String) {
        runtime.csqSdkVersion = version
    }

    private val session get() = persistedState.user.session

    private fun sessionTimeout(): Long = config.sessionTimeout.takeIf { it > 0 } ?: DEFAULT_SESSION_TIMEOUT

    fun extendOrCreateSession(timestamp: Long) {
        createSessionIfExpired(timestamp)
        session.expiresAtMillis = timestamp + sessionTimeout()
    }

    fun createSessionIfExpired(timestamp: Long) {
        if (timestamp >= session.expiresAtMillis) {
            persistedState.user.session = Session(session.sessionNumber + 1, 0L, timestamp + sessionTimeout())
        }
    }

    fun extendPotentiallyExpiredSession(paSessionID: Long, preferredExpirationDateMillis: Long, timestamp: Long) {
        if (session.sessionNumber == paSessionID) {
            session.expiresAtMillis = maxOf(session.expiresAtMillis, preferredExpirationDateMillis)
        } else {
            extendOrCreateSession(timestamp)
        }
    }

    fun expireCurrentSession(timestamp: Long) {
        session.expiresAtMillis = timestamp
    }

    fun extendSessionIfActive(timestamp: Long) {
        if (timestamp < session.expiresAtMillis) session.expiresAtMillis = timestamp + sessionTimeout()
    }

    fun recordScreenView(screenView: ScreenView, timestamp: Long): Boolean {
        if (Service.values().none { mode(it) == ServiceMode.TRACKING }) return false
        extendOrCreateSession(timestamp)
        session.screenCount += 1
        session.lastScreenView = screenView.copy(screenNumber = session.screenCount)
        return true
    }

    /** Enabled only for the current user with the configuration's activation key (the stand-in downloads none). */
    fun attemptToEnableInAppFeatures(activationKey: String, userId: String, timestamp: Long) {
        val key = config.inAppActivationKey
        runtime.inAppFeaturesEnabled = key.isNotEmpty() && key == activationKey &&
            userId == persistedState.user.visitorId
    }

    fun disableInAppFeatures(timestamp: Long) {
        runtime.inAppFeaturesEnabled = false
    }

    fun overrideEnabledFeatureFlags(featureFlags: Set<ConfigFeatureFlag>, timestamp: Long) {
        runtime.featureFlagOverrides = featureFlags
    }

    fun resetEnabledFeatureFlags(timestamp: Long) {
        runtime.featureFlagOverrides = null
    }

    fun deleteUserIfStopped(timestamp: Long): Boolean {
        if (runtime.services.isNotEmpty()) return false
        newUser(timestamp)
        return true
    }

    fun setDataSourceId(dataSourceId: Long, timestampMillis: Long) {
        persistedState.dataSourceId = dataSourceId
    }

    private fun newUser(timestamp: Long) {
        persistedState.user = User(UUID.randomUUID().toString())
        persistedState.eventProperties.clear()
    }

    companion object {
        /** How long a downloaded configuration counts as current: one day. */
        const val defaultRetentionPeriod: Long = 24 * 60 * 60 * 1000L
        private const val DEFAULT_SESSION_TIMEOUT = 30 * 60 * 1000L

        @Suppress("UNCHECKED_CAST")
        private fun <T : Serializable> clone(value: T): T {
            val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(value) } }
            return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() as T }
        }
    }
}

/** A screen view as the state records it. */
data class ScreenView(val name: String, val timestamp: Date = Date(), val screenNumber: Long = 0L) : Serializable
