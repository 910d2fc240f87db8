/*
 * It bundles the display style, the alert, its outcome and optional text, and only alert has no
 * default.
 */
package wbmd.mobile.docscribe.model

data class AlertState(
    val type: AlertType = AlertType.NONE,
    val alert: Alert,
    val status: AlertResult=AlertResult.SUCCESS,
    val message:String = ""
)
