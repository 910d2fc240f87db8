package wbmd.mobile.docscribe.ui.scribe.tutorial

/**
 * Direction of a horizontal swipe gesture used to navigate tutorial slides.
 */
enum class ScribeSwipeDirection {
    /**
     * Left and Right are the only directions a Swipe event can carry.
     */
    Left,
    Right,
}
