/*
 * This enum gives how an alert is presented: as a toast, as a dialog, or not at all.
 */
package wbmd.mobile.docscribe.model

enum class AlertType { TOAST, DIALOG, NONE }
