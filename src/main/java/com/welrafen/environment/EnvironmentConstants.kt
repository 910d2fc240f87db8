/*
 * Holds string keys for environments and modules in one companion object, with no logic.
 */
package com.welrafen.environment

class EnvironmentConstants {

    /**
     * Because the companion is named, callers can write EnvironmentConstants.APP or
     * EnvironmentConstants.Modules.APP; each const val is inlined where it is used.
     */
    companion object Modules {
        const val APP = "environment_app"
        const val PRODUCTION = "environment_production"
        const val STAGING = "environment_staging"
        const val SANDBOX = "environment_sandbox"
        const val BIZDEV = "environment_bizdev"

        const val ENV3 = "environment_env3"
        const val PERF = "environment_perf"
        const val DEV = "environment_dev"
        const val DEV01 = "environment_dev01"
        const val DEV02 = "environment_dev02"
        const val QA00 = "environment_qa00"
        const val QA01 = "environment_qa01"
        const val QA02 = "environment_qa02"
        const val DEVINT = "environment_devint"
        const val QA = "environment_qa"

        /**
         * The module_ prefix keeps module keys distinct from environment_ keys.
         */
        const val MODULE_AD = "module_ad"
        const val MODULE_CONTENT = "module_content"
        const val MODULE_SERVICE = "module_service"
        const val MODULE_FEED = "module_feed"
    }
}
