/*
 * Names the two directions a tutorial page swipe can go.
 */
package wbmd.mobile.docscribe.ui.tutorial

enum class SwipeDirection {
    Left,
    Right
}
