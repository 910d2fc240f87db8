/*
 * Pairs a scroll direction with a page number for scroll reporting.
 */
package wbmd.mobile.eed.models

data class EEDScrollEvent(
   val scrollDirection: EEDScrollDirection,
   val page: Int,
)
