/*
 * The two outcomes of the home flow; HomeState starts at SUCCESS.
 */
package wbmd.mobile.docscribe.ui.scribe.home

enum class HomeFlow {
    SUCCESS,
    ERROR
}
