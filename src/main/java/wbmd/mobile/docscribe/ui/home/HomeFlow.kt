/*
 * Two-valued outcome marking whether a home flow succeeded or failed.
 */
package wbmd.mobile.docscribe.ui.home

enum class HomeFlow {
    SUCCESS, ERROR
}
