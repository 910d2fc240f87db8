/*
 * This enum gives an operation's outcome, matching Alert's success, error and no-internet
 * messages.
 */
package wbmd.mobile.docscribe.model

enum class AlertResult { SUCCESS, ERROR, NO_INTERNET }
