/*
 * Selects how AlertSwitcher presents an alert; NONE, the AlertState default, shows nothing.
 */
package wbmd.mobile.dialer.common

enum class AlertType {
    TOAST,
    DIALOG,
    NONE;
}
