package wbmd.mobile.nativearticles.presentation.components.body

/**
 * The direction of the fade
 */
internal enum class FadeDirection {
    /**
     * The enum is private, so only code in this file can use these values.
     */
    Left, Right, Bottom
}
