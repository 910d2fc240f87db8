/*
 * Names the four states an animation can be in.
 */
package wbmd.mobile.docscribe.ui.widgets

enum class AnimationStatus {
    NOT_STARTED, ACTIVE, PAUSED, STOPPED
}
