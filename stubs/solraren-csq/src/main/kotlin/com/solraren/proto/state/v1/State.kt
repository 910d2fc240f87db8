// Stand-in for the analytics SDK's generated state messages (its .proto schemas are absent): plain
// serializable classes with the fields and the builder functions the SDK fragment uses.
package com.solraren.proto.state.v1

import java.io.Serializable

class State private constructor() {
    data class SdkState(
        var dxaSampleValue: Double = 0.0,
        var consentType: ConsentType = ConsentType.CONFIGURATION_BASED,
        var remoteConfiguration: RemoteConfig.RemoteConfiguration = RemoteConfig.RemoteConfiguration(),
    ) : Serializable {
        enum class ConsentType { CONFIGURATION_BASED, UNIFIED }
    }

    /** An event property value. */
    data class Value(val stringValue: String) : Serializable
}

class RemoteConfig private constructor() {
    data class RemoteConfiguration(
        var csProjectId: Long = -1L,
        var projectConfigurations: ProjectConfigurations = ProjectConfigurations(),
    ) : Serializable {
        data class ProjectConfigurations(var projectConfig: ProjectConfig = ProjectConfig()) : Serializable
    }

    data class ProjectConfig(
        var enabled: Boolean = false,
        var sample: Double = 0.0,
        var bucket: Int = 0,
        var crashHandler: Boolean = false,
        var sessionTimeout: Long = 0L,
        var sessionReplay: SessionReplayConfig = SessionReplayConfig(),
        var optOutByDefault: Boolean = false,
        /** Key that enables the in-app (client mode) features; only a downloaded configuration carries one. */
        var inAppActivationKey: String = "",
    ) : Serializable

    data class SessionReplayConfig(var recordViaCellularNetwork: Boolean = false) : Serializable

    data class ConfigMetadata(var eTag: String = "", var expiresAtMillis: Long = 0L) : Serializable
}

object RemoteConfigurationKt {
    fun projectConfigurations(
        block: RemoteConfig.RemoteConfiguration.ProjectConfigurations.() -> Unit,
    ) = RemoteConfig.RemoteConfiguration.ProjectConfigurations().apply(block)
}

fun sdkState(block: State.SdkState.() -> Unit) = State.SdkState().apply(block)

fun remoteConfiguration(block: RemoteConfig.RemoteConfiguration.() -> Unit) =
    RemoteConfig.RemoteConfiguration().apply(block)

fun projectConfig(block: RemoteConfig.ProjectConfig.() -> Unit) = RemoteConfig.ProjectConfig().apply(block)

fun sessionReplayConfig(block: RemoteConfig.SessionReplayConfig.() -> Unit) =
    RemoteConfig.SessionReplayConfig().apply(block)
