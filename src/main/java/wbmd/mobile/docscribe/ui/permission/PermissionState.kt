/*
 * Names three permission states: INIT, GRANTED and DENIED.
 */
package wbmd.mobile.docscribe.ui.permission

enum class PermissionState{
    INIT,
    GRANTED,
    DENIED
}
