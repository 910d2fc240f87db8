/*
 * Fixed at PROD; unlike DialerConfig.environment, it is not read from DialerPrefs.
 */
package wbmd.mobile.dialer.config

object GlobalConstant {
    val DIALER_ENVIRONMENT = DialerEnvironment.PROD
}
