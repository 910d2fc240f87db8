/*
 * Lists three states a modal can take: hidden, partially expanded or fully expanded.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

enum class DxModalState {
    Hidden,
    PartiallyExpanded,
    Expanded
}
