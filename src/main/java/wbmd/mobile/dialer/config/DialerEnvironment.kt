/*
 * Environment choices, each carrying a prefix string; DEV and QA share one.
 */
package wbmd.mobile.dialer.config

enum class DialerEnvironment(val prefix: String) {
    PROD(""),
    STAGING("staging."),
    DEV("qa01."),
    QA("qa01.")
}
