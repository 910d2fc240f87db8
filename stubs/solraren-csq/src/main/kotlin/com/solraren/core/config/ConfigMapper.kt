// Stand-in for the analytics SDK's configuration mapper (absent): reads a downloaded JSON project
// configuration into the state's remote configuration.
package com.solraren.core.config

import com.solraren.proto.state.v1.RemoteConfig
import com.solraren.proto.state.v1.RemoteConfigurationKt
import com.solraren.proto.state.v1.projectConfig
import com.solraren.proto.state.v1.remoteConfiguration
import org.json.JSONObject

internal class ConfigMapper {
    fun decodeFromString(config: String): JSONObject? = runCatching { JSONObject(config) }.getOrNull()

    fun mapModelClassToProto(config: JSONObject): RemoteConfig.RemoteConfiguration = remoteConfiguration {
        csProjectId = config.optLong("csProjectId", -1L)
        val project = config.optJSONObject("projectConfig") ?: JSONObject()
        projectConfigurations = RemoteConfigurationKt.projectConfigurations {
            projectConfig = projectConfig {
                enabled = project.optBoolean("enabled")
                sample = project.optDouble("sample", 0.0)
                bucket = project.optInt("bucket")
                sessionTimeout = project.optLong("sessionTimeout")
                optOutByDefault = project.optBoolean("optOutByDefault")
            }
        }
    }
}
