/*
 * Pairs a required light palette with an optional dark one.
 */
package wbmd.mobile.eed.theme

interface EEDColorPallet<T : EEDColor<T>> {
    val darkPallet: T?
    val lightPallet: T
}
