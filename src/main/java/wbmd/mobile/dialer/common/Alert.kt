/*
 * Sealed marker interface with no members; AlertState carries one instance as alert.
 */
package wbmd.mobile.dialer.common

sealed interface Alert
