/*
 * Names four API environments as enum constants: PROD, QA, STAGING and DEV.
 */
package com.welrafen.conversationalaicore.environments

enum class ApiEnvironment {
    PROD, QA, STAGING, DEV
}
