/*
 * Keeps the SDK's runtime state in two lock-guarded containers: an initial state built from fixed
 * defaults, and a current state that starts as a deep copy of it. Both are patched with the
 * persisted part loaded from the store while the manager is being constructed. Every public change
 * method hands an SdkState mutation to mutate, which copies the state before and after under the
 * lock, saves the result, and then calls observers on the calling thread in a fixed priority
 * order. Reads return deep copies taken under the lock, so callers never hold the live object.
 */
package com.solraren.core.statemanager

import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.statemanager.model.PaConfig
import com.solraren.core.statemanager.model.ScreenView
import com.solraren.core.statemanager.model.SdkState
import com.solraren.core.statemanager.persistence.StateStoreService
import com.solraren.core.util.ApplicationInfoBuilder
import com.solraren.core.util.CsqLogger
import com.solraren.core.util.Lockable
import com.solraren.proto.state.v1.RemoteConfig
import com.solraren.proto.state.v1.RemoteConfigurationKt
import com.solraren.proto.state.v1.State
import com.solraren.proto.state.v1.projectConfig
import com.solraren.proto.state.v1.remoteConfiguration
import com.solraren.proto.state.v1.sdkState
import com.solraren.proto.state.v1.sessionReplayConfig
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.random.Random

/**
 * Only the state store and the info builder are taken from the two providers, once, during
 * construction; the providers themselves are not kept.
 */
class SdkStateManager(
    stateStoreServiceProvider: StateStoreService.Provider,
    infoBuilder: ApplicationInfoBuilder.Provider,
) {
    /**
     * Describes a disabled project with a zero sample and opt-out by default. It is read only when
     * building initialStateContainer, so it is evaluated once per manager.
     */
    private val defaultState: State.SdkState by lazy {
        sdkState {
            // Random.nextDouble() returns a value in [0, 1). It is drawn once per manager, and
            // loading persisted state below does not replace it because only persistedState is
            // overwritten.
            dxaSampleValue = Random.nextDouble()
            consentType = State.SdkState.ConsentType.CONFIGURATION_BASED
            remoteConfiguration =
                remoteConfiguration {
                    csProjectId = -1L
                    projectConfigurations =
                        RemoteConfigurationKt.projectConfigurations {
                            projectConfig =
                                projectConfig {
                                    enabled = false
                                    sample = 0.0
                                    bucket = 100
                                    crashHandler = false
                                    sessionTimeout = 1_800_000
                                    sessionReplay =
                                        sessionReplayConfig {
                                            recordViaCellularNetwork = true
                                        }
                                    optOutByDefault = true
                                }
                        }
                }
        }
    }

    /**
     * Used both to load state in init and to save every successful change in mutate.
     */
    private val stateStoreService: StateStoreService = stateStoreServiceProvider.stateStoreService

    /**
     * mutate never touches this container; it changes only when updateInitialState runs.
     * addObserver replays against it, so a new observer sees every difference between the initial
     * and current state.
     */
    private val initialStateContainer = Lockable(SdkState(defaultState, infoBuilder.infoBuilder))

    // Actual state
    internal val sdkState =
        Lockable(initialStateContainer.read { it.deepCopy() })

    /**
     * CopyOnWriteArraySet lets observers be added or removed while notify iterates. Adding an
     * observer that is already present returns false, so no duplicates are kept.
     */
    private val observers: MutableSet<SdkStateObserver> = CopyOnWriteArraySet()

    /**
     * Property initializers run before this block, so sdkState already holds a copy of the default
     * initial state. The load below runs synchronously in the constructor and must patch both
     * containers itself.
     */
    init {
        CsqLogger.d("SdkStateManager singleton initialization")
        CsqLogger.d("SdkStateManager: Attempting to load persisted state asynchronously to update initialState...")
        updateInitialState()
    }

    /**
     * A deep copy is returned so callers cannot alter the container behind the lock.
     */
    internal val initialState: SdkState get() = initialStateContainer.read { it.deepCopy() }

    /**
     * Atomically mutate SDK state.
     *
     * @param timestamp Optional timestamp specifying the time of mutation.
     *                  Defaults to [System.currentTimeMillis()] if not provided.
     * @param block A lambda function containing the mutation logic to apply to the state.
     *
     * @return The state before and after the mutation as a [SdkState.Change] object,
     *         or null if the mutation block failed.
     */
    fun mutate(
        timestamp: Long = System.currentTimeMillis(),
        block: SdkState.() -> Unit,
    ): SdkState.Change? {
        // Any exception from the block or from the copies is caught here, and mutate then returns
        // null instead of throwing.
        val result = runCatching {
            // Apply atomic update to the current state
            sdkState.updateAndGet { state ->
                val previous = state.deepCopy()
                // The block changes the live state in place. The copy taken just before it is what
                // makes the before side of the Change differ from the after side.
                state.block()
                // Copying the result means later mutations of the live state cannot alter the
                // Change that is saved and given to observers. The second element of the pair is
                // what updateAndGet returns, as its use as change shows.
                state to SdkState.Change(previous, state.deepCopy(), timestamp)
            }
        }

        // On failure, the change is neither saved nor reported to observers.
        result.onFailure { e ->
            CsqLogger.e("SdkStateManager: Exception during state mutation block.", e)
        }

        // Proceed only if update was successful
        val change = result.getOrNull() ?: return null

        // Persist the new state
        runCatching {
            // This runs after the lock is released. A failure is only logged, so the in-memory
            // change stays in place and observers are still notified.
            stateStoreService.saveSdkState(change.current)
        }.onFailure { e ->
            CsqLogger.e("SdkStateManager: Failed to schedule SDK state persistence. Continuing with in-memory state.",e)
        }

        // Notify observers about the state change
        notify(observers.toList(), change)
        // Return the change details if successful
        return change
    }

    @JvmOverloads
    fun start(service: SdkState.Service, version: String, timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.d("Starting service $service")
        // If the block throws, mutate logs it and returns null, so start fails silently.
        mutate(timestamp = timestamp) {
            startService(service, version, timestamp)
        }
    }

    @JvmOverloads
    fun stop(service: SdkState.Service, timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.d("Stopping service $service")
        mutate(timestamp = timestamp) {
            stopService(service, timestamp)
        }
    }

    @JvmOverloads
    fun optIn(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.d("Setting user to explicitly opted in")
        mutate(timestamp = timestamp) { optIn(timestamp) }
    }

    @JvmOverloads
    fun optOut(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.d("Setting user to explicitly opted out")
        mutate(timestamp = timestamp) { optOut(timestamp) }
    }

    /**
     * Only a newly added observer gets the replay. It receives Change(initial, current), so if a
     * service started after construction, onTrackingStarted fires for it at once.
     */
    fun addObserver(observer: SdkStateObserver) {
        if (observers.add(observer)) {
            CsqLogger.v("SdkStateObserver ${observer.hashCode()} added. Observers count: ${observers.size}")
            val initialState = initialStateContainer.read { it.deepCopy() }
            val currentState = sdkState.read { it.deepCopy() }
            notify(listOf(observer), SdkState.Change(initialState, currentState))
        }
    }

    /**
     * Removing an observer that was never added just logs false.
     */
    fun removeObserver(observer: SdkStateObserver) {
        val removed = observers.remove(observer)
        CsqLogger.v("SdkStateObserver ${observer.hashCode()} removed: $removed. Observers count:${observers.size}")
    }

    /**
     * Internal entry point for applying a downloaded configuration. A null eTag and the SdkState
     * default retention period are passed through unchanged.
     */
    internal fun setRemoteConfiguration(
        config: RemoteConfig.RemoteConfiguration,
        eTag: String? = null,
        retentionPeriod: Long = SdkState.defaultRetentionPeriod,
        timestamp: Long = System.currentTimeMillis()
    ) {
        CsqLogger.d("Applying remote config")
        mutate(timestamp = timestamp) {
            setRemoteConfiguration(config, eTag, retentionPeriod, timestamp)
        }
    }

    // Marks the current configuration as already being the most recent one available,
    // without a new configuration having been downloaded.
    @JvmOverloads
    fun setRemoteConfigurationAsUpToDate(
        retentionPeriod: Long = SdkState.defaultRetentionPeriod,
        timestamp: Long = System.currentTimeMillis()
    ) {
        CsqLogger.d("Marking remote config as already up to date")
        mutate(timestamp = timestamp) {
            setRemoteConfigurationAsUpToDate(retentionPeriod, timestamp)
        }
    }

    @JvmOverloads
    fun setLocalPAConfiguration(
        config: PaConfig,
        timestamp: Long = System.currentTimeMillis()
    ) {
        CsqLogger.d("Applying local PA config")
        // The local PA configuration goes through the same mutate path, so observers see any
        // configuration change it causes.
        mutate(timestamp = timestamp) {
            setLocalPAConfiguration(config, timestamp)
        }
    }

    @JvmOverloads
    fun pauseTracking(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.d("Pausing tracking for this user")
        mutate(timestamp = timestamp) {
            pauseTracking(timestamp)
        }
    }

    @JvmOverloads
    fun resumeTracking(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.d("Resuming tracking for this user")
        mutate(timestamp = timestamp) {
            resumeTracking(timestamp)
        }
    }

    @JvmOverloads
    fun identify(identity: String, timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.d("SDKStateManager: identify called with identity '$identity'")
        mutate(timestamp = timestamp) {
            identify(identity = identity, timestamp = timestamp)
        }
    }

    @JvmOverloads
    fun resetIdentity(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.i("SDKStateManager: resetIdentity called")
        mutate(timestamp = timestamp) { resetIdentity(timestamp) }
    }

    @JvmOverloads
    fun addEventProperties(
        eventProperties: Map<String, State.Value>,
        timestamp: Long = System.currentTimeMillis(),
    ) {
        mutate(timestamp = timestamp) {
            addEventProperties(eventProperties, timestamp)
        }
    }

    @JvmOverloads
    fun removeEventProperty(
        name: String,
        timestamp: Long = System.currentTimeMillis(),
    ) {
        mutate(timestamp = timestamp) {
            removeEventProperty(name, timestamp)
        }
    }

    @JvmOverloads
    fun clearEventProperties(timestamp: Long = System.currentTimeMillis()) {
        mutate(timestamp = timestamp) { clearEventProperties(timestamp) }
    }

    @JvmOverloads
    fun useUnifiedConsentBehavior(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.i("SDKStateManager: useUnifiedConsentBehavior called")
        mutate(timestamp = timestamp) { useUnifiedConsentBehavior(timestamp) }
    }

    @JvmOverloads
    fun setCsqSdkVersion(
        version: String,
        timestamp: Long = System.currentTimeMillis()
    ) {
        CsqLogger.d("SDKStateManager: setUnifiedSdkVersion called")
        mutate(timestamp = timestamp) { setCsqSdkVersion(version) }
    }

    /**
     * Returns the state after the change, or null when the block failed.
     */
    @JvmOverloads
    fun extendOrCreateSession(timestamp: Long = System.currentTimeMillis()): SdkState? {
        CsqLogger.d("SDKStateManager: extendOrCreateSession called.")
        return mutate(timestamp = timestamp) {
            extendOrCreateSession(timestamp)
        }?.current
    }

    @JvmOverloads
    fun createSessionIfExpired(timestamp: Long = System.currentTimeMillis()): SdkState? {
        CsqLogger.d("SDKStateManager: createSessionIfExpired called.")
        return mutate(timestamp = timestamp) {
            createSessionIfExpired(timestamp)
        }?.current
    }

    @JvmOverloads
    fun extendPotentiallyExpiredSession(paSessionID: Long, preferredExpirationDateMillis: Long, timestamp: Long = System.currentTimeMillis()): SdkState? {
        CsqLogger.d("SDKStateManager: extendPotentiallyExpiredSession called.")
        return mutate(timestamp = timestamp) {
            extendPotentiallyExpiredSession(paSessionID, preferredExpirationDateMillis, timestamp)
        }?.current
    }

    @JvmOverloads
    fun expireCurrentSession(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.i("SDKStateManager: expireCurrentSession called.")
        mutate(timestamp = timestamp) { expireCurrentSession(timestamp) }
    }

    @JvmOverloads
    fun recordScreenView(
        screenView: ScreenView,
        timestamp: Long = System.currentTimeMillis()
    ): Boolean {
        CsqLogger.i("SDKStateManager: recordScreenView called.")
        // mutate runs the block synchronously, so this variable is already set when it is
        // returned. It stays false if the block throws before the assignment.
        var anyScreenViewBeenRecorded = false
        mutate(timestamp = timestamp) {
            anyScreenViewBeenRecorded = recordScreenView(screenView, timestamp)
        }
        return anyScreenViewBeenRecorded
    }

    @JvmOverloads
    fun attemptToEnableInAppFeatures(
        activationKey: String,
        userId: String,
        timestamp: Long = System.currentTimeMillis()
    ) {
        CsqLogger.i("SDKStateManager: attemptToEnableInAppFeatures called")
        mutate(timestamp = timestamp) {
            attemptToEnableInAppFeatures(activationKey, userId, timestamp)
        }
    }

    @JvmOverloads
    fun disableInAppFeatures(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.i("SDKStateManager: disableInAppFeatures called")
        mutate(timestamp = timestamp) {
            disableInAppFeatures(timestamp)
        }
    }

    @JvmOverloads
    fun setFeatureFlagOverrides(
        featureFlags: Set<ConfigFeatureFlag>,
        timestamp: Long = System.currentTimeMillis()
    ) {
        CsqLogger.i("SDKStateManager: setFeatureFlagOverrides called")
        mutate(timestamp = timestamp) {
            overrideEnabledFeatureFlags(featureFlags, timestamp)
        }
    }

    @JvmOverloads
    fun resetFeatureFlagOverrides(timestamp: Long = System.currentTimeMillis()) {
        CsqLogger.i("SDKStateManager: resetFeatureFlagOverrides called")
        mutate(timestamp = timestamp) {
            resetEnabledFeatureFlags(timestamp)
        }
    }

    @JvmOverloads
    fun deleteUserIfStopped(timestamp: Long = System.currentTimeMillis()): Boolean {
        // Same capture pattern as recordScreenView: false is returned if the block fails or
        // deletes no user.
        var didDeleteCurrentUser = false
        mutate(timestamp = timestamp) {
            didDeleteCurrentUser = deleteUserIfStopped(timestamp)
        }
        return didDeleteCurrentUser
    }

    @JvmOverloads
    fun extendSessionIfActive(timestamp: Long = System.currentTimeMillis()): SdkState? {
        CsqLogger.d("SDKStateManager: extendOrCreateSession called.")
        return mutate(timestamp = timestamp) {
            extendSessionIfActive(timestamp)
        }?.current
    }

    fun setDataSourceId(dataSourceId: Long, timestampMillis: Long = System.currentTimeMillis()) {
        CsqLogger.v("Setting dataSourceId")
        mutate(timestamp = timestampMillis) {
            setDataSourceId(dataSourceId, timestampMillis)
        }
    }

    /**
     * Provides thread-safe read access to the current SDK state.
     *
     * The current SDK state includes user identity, tracking configuration, service status,
     * and other runtime information.
     *
     * Note: All [internal] values are avoided when using public getters to ensure that no more than
     * one lock is acquired at a time, which is simpler. No heavy operations
     * should be ran under those locks anyway so it should be fine.
     *
     * @param timestamp The timestamp (in milliseconds since epoch) to use for evaluation.
     * Defaults to [System.currentTimeMillis()] if not provided.
     */
    @JvmOverloads
    fun currentState(timestamp: Long = System.currentTimeMillis()): SdkState {
        // Evaluates the current state at the given timestamp while holding the lock.
        return sdkState.read { it.currentState(timestamp) }
    }

    /**
     * Each getter below takes its own snapshot. Two getters called in a row can therefore see
     * different states if a mutate runs between them.
     */
    val config: RemoteConfig.ProjectConfig get() = snapshot().config

    fun getPaConfig(): PaConfig = snapshot().paConfig

    fun getConfigMetadata(): RemoteConfig.ConfigMetadata = snapshot().persistedState.configMetadata

    /**
     * A null project id is reported as 0.
     */
    fun getCsProjectId(): Long = snapshot().configProjectId ?: 0

    fun getUserId(): String? = snapshot().sdkUser?.visitorId

    /**
     * Long.toInt keeps only the low 32 bits, so a session number beyond the Int range wraps.
     */
    fun getDxaSessionId(): Int = snapshot().persistedState.user.session.sessionNumber.toInt()

    fun getDxaScreenNumber(): Int = snapshot().persistedState.user.session.screenCount.toInt()

    fun getLastScreenView(): ScreenView? = snapshot().lastScreenViewEvent

    fun isInAppFeaturesEnabled(): Boolean = snapshot().hasInAppFeaturesEnabled

    fun getEnabledFeatureFlags(): Set<ConfigFeatureFlag> = snapshot().enabledFeatureFlags

    fun isTrackingPaused(): Boolean =  snapshot().isTrackingPaused

    fun getCsqSdkVersion(): String? = snapshot().csqSdkVersion

    /**
     * A deep copy lets callers read fields without holding the lock, and their changes never reach
     * the live state.
     */
    internal fun snapshot(): SdkState = sdkState.read { it.deepCopy() }

    // Notifies the given observers of a state change, in the calling thread.
    private fun notify(observers: List<SdkStateObserver>, change: SdkState.Change) {

        // With no observers, there is nothing to deliver and no change flags need to be evaluated.
        if (observers.isEmpty()) {
            return
        }

        // Highest priority
        if (change.servicesThatStoppedTracking.isNotEmpty()) {
            // Each callback type is delivered to all observers before the next type starts, in the
            // order written here. An exception from an observer is not caught in notify, so it
            // skips the remaining callbacks and reaches mutate's caller after the state has
            // already been saved.
            for (observer in observers) {
                observer.onTrackingStopped(
                    sdkStateManager = this,
                    services = change.servicesThatStoppedTracking,
                    change = change
                )
            }
        }

        // Consent revocation is reported after tracking stops and before any configuration or
        // processing callback.
        if (change.hasConsentBeenRevoked) {
            for (observer in observers) {
                observer.onConsentRevoked(
                    sdkStateManager = this,
                    change = change
                )
            }
        }

        if (change.hasInAppFeaturesStateChanged) {
            for (observer in observers) {
                observer.onInAppFeaturesStateUpdated(
                    sdkStateManager = this,
                    change = change
                )
            }
        }

        if (change.hasConfigurationChanged) {
            for (observer in observers) {
                observer.onConfigChanged(
                    sdkStateManager = this,
                    change = change
                )
            }
        }

        // Processing-stopped callbacks come before processing-started ones within the same change.
        if (change.servicesThatStoppedProcessing.isNotEmpty()) {
            for (observer in observers) {
                observer.onProcessingStopped(
                    sdkStateManager = this,
                    services = change.servicesThatStoppedProcessing,
                    change = change
                )
            }
        }

        if (change.servicesThatStartedProcessing.isNotEmpty()) {
            for (observer in observers) {
                observer.onProcessingStarted(
                    sdkStateManager = this,
                    services = change.servicesThatStartedProcessing,
                    change = change
                )
            }
        }

        if (change.servicesThatStartedTracking.isNotEmpty()) {
            for (observer in observers) {
                observer.onTrackingStarted(
                    sdkStateManager = this,
                    services = change.servicesThatStartedTracking,
                    change = change
                )
            }
        }

        // PA
        if (change.hasUserBeenCreated) {
            // The PA callbacks come last: user created, identity set, session started, then screen
            // view recorded.
            for (observer in observers) {
                observer.onUserCreated(
                    sdkStateManager = this,
                    change = change
                )
            }
        }

        if (change.hasIdentityBeenSet) {
            for (observer in observers) {
                observer.onIdentitySet(
                    sdkStateManager = this,
                    change = change
                )
            }
        }

        if (change.hasSessionStarted) {
            for (observer in observers) {
                observer.onSessionStarted(
                    sdkStateManager = this,
                    change = change
                )
            }
        }

        if (change.hasScreenViewBeenRecorded) {
            for (observer in observers) {
                observer.onScreenViewRecorded(
                    sdkStateManager = this,
                    change = change,
                )
            }
        }
    }

    /**
     * Loads the persisted SDK state, if any, and applies its persisted part
     * to both the initial state and the current state.
     */
    private fun updateInitialState() {
        try {
            // A null result means nothing is stored, and both containers keep their defaults.
            val loadedPersistedStateData = stateStoreService.loadSdkState()

            if (loadedPersistedStateData != null) {
                CsqLogger.i("SdkStateManager: Successfully loaded persisted state from store for initialState.")

                // Atomically update the persistedState field of initialState
                val initialStateSnapshot = initialStateContainer.read { it.persistedState }

                // Only persistedState is replaced; the other default fields, such as the sample
                // value, stay as they were. updateAndGet returns the newly assigned
                // persistedState, which is then logged.
                val updatedInitialState = initialStateContainer.updateAndGet {
                    it.persistedState = loadedPersistedStateData.persistedState
                    it to it.persistedState
                }

                CsqLogger.v("SdkStateManager: initialState updated from default ($initialStateSnapshot) to loaded ($updatedInitialState).")

                // The current state gets the same loaded persistedState, so at construction it
                // again matches the initial state on the persisted part.
                sdkState.update {
                    it.persistedState = loadedPersistedStateData.persistedState
                    it
                }
                CsqLogger.i("SdkStateManager: sdkState also updated to reflect loaded initialState.")

            } else {
                CsqLogger.i("SdkStateManager: No persisted state found for initialState. It remains default.")
            }
        } catch (e: Exception) {
            // On any exception the error is logged and construction continues.
            CsqLogger.e("SdkStateManager: Unexpected error loading state for initialState. It remains default.", e)
        }
    }
}
