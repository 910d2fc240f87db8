/*
 * Private enum with four gesture kinds, usable only within this file.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

private enum class GestureType {
    None,
    Zoom,
    Pan,
    Swipe
}
