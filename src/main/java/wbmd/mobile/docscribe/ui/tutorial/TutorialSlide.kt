/*
 * Holds the image resource, title and text for one tutorial page.
 */
package wbmd.mobile.docscribe.ui.tutorial

data class TutorialSlide(
    var resId: Int,
    var title: String,
    var desc: String,
)
