/*
 * Immutable alert snapshot; only alert is required, others default to NONE, SUCCESS and empty.
 */
package wbmd.mobile.dialer.common

data class AlertState (
    val type: AlertType = AlertType.NONE,
    val alert: Alert,
    val status: AlertResult = AlertResult.SUCCESS,
    val message: String = ""
)
