/*
 * Names the two vertical directions a scroll event can report.
 */
package wbmd.mobile.eed.models

enum class EEDScrollDirection {
   UP,DOWN
}
