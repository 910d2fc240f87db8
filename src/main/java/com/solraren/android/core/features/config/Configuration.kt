/*
 * Reads the project config and project id from the shared state manager on every access, caching
 * nothing.
 */
package com.solraren.android.core.features.config

import com.solraren.core.statemanager.SdkStateManager
import com.solraren.proto.state.v1.RemoteConfig

internal class Configuration(val stateManager: SdkStateManager) {

    val projectConfig: RemoteConfig.ProjectConfig get() = stateManager.config

    val projectId: Int get() = stateManager.csProjectId.toInt()

}
