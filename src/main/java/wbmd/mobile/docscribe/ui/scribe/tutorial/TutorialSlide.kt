package wbmd.mobile.docscribe.ui.scribe.tutorial

/**
 * Content model for a single tutorial carousel slide.
 */
data class TutorialSlide(var resId: Int, var title: String, var desc: String)
