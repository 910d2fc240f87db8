/*
 * Lists the terms screen's user events handled by the view model; Continue and OnCheck carry the
 * checkbox value it acts on.
 */
package wbmd.mobile.docscribe.ui.terms

import android.content.Context

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class TnCEvents: ViewEvent {
    data class OnPageLoaded(val didAppear: Boolean, val context: Context): TnCEvents()
    data object OnBackClicked: TnCEvents()
    data object Cancel: TnCEvents()
    data class Continue(var context: Context,var isChecked: Boolean): TnCEvents()
    data class OnCheck(var isChecked: Boolean): TnCEvents()
}
