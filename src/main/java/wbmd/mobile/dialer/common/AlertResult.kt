/*
 * Three outcome values stored in AlertState.status, where SUCCESS is the default.
 */
package wbmd.mobile.dialer.common

enum class AlertResult {
    SUCCESS,
    ERROR,
    NO_INTERNET
}
