/*
 * Named backend environments selectable for API calls, including production and staging.
 */
package wbmd.mobile.sso.shared.environment

enum class ApiEnvironment {
    PROD,
    QA00,
    QA01,
    QA02,
    PERF,
    DEV01,
    STAGING;
}
