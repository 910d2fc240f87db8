/*
 * Holds whether the Dx bottom sheet shows and which type; defaults hidden, NONE.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

data class DxBottomSheetState(
    val isVisible: Boolean = false,
    val type: DxBottomSheetType = DxBottomSheetType.NONE,
)
