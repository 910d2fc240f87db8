/*
 * Lists carousel styles; each new constant needs a branch in the exhaustive pallet selectors.
 */
package wbmd.mobile.eed.theme.carousel

enum class CarouselType {
    FFQ
}
