/*
 * Maps an environment key string onto an EEDEnvironment, with several dev and qa keys collapsing
 * onto the same value.
 */
@file:JvmName("EEDEnvironmentKt")

package wbmd.mobile.eed.service

val String.toEEDEnvironment: EEDEnvironment
    get() {
        return when (this) {
            "environment_staging" -> EEDEnvironment.STAGING
            "environment_dev01" -> EEDEnvironment.DEV
            "environment_dev02" -> EEDEnvironment.DEV
            "environment_qa00" -> EEDEnvironment.QA
            "environment_qa01" -> EEDEnvironment.QA
            "environment_qa02" -> EEDEnvironment.QA
            "environment_devint" -> EEDEnvironment.DEV
            "environment_dev" -> EEDEnvironment.DEV
            else -> {
                // Any string not listed above yields PROD, so a key with a typo maps to
                // production.
                EEDEnvironment.PROD
            }
        }
    }
