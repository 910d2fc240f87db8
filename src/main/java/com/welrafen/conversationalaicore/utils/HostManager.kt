/*
 * Maps the current ApiEnvironment setting to a host name. The setting is read on each call, so
 * changes take effect immediately.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.environments.ApiEnvironment

class HostManager {
    fun getHost(): String = when (ConversationalAISettings.apiEnvironment) {
        ApiEnvironment.PROD    -> "www.service.example"
        ApiEnvironment.DEV     -> "www.devint.service.example"
        ApiEnvironment.STAGING -> "www.staging.service.example"
        ApiEnvironment.QA      -> "www.qa.service.example"
    }
}
