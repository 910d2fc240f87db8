/*
 * Four backend environments; toPersoBaseUrl maps each one to a base URL.
 */
package wbmd.mobile.eed.service

enum class EEDEnvironment {
    PROD,
    STAGING,
    DEV,
    QA
}
