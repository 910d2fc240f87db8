/*
 * Lists the actions the terms screen sends to its view model; Continue carries the checkbox value
 * checked before acceptance is saved, and didAppear on OnPageLoaded decides whether analytics is
 * sent.
 */
package wbmd.mobile.docscribe.ui.scribe.terms

import android.content.Context

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class TnCEvents : ViewEvent {
    data object OnBackClicked : TnCEvents()
    data object Cancel : TnCEvents()
    data class Continue(var context: Context, var isChecked: Boolean) : TnCEvents()
    data class OnCheck(var isChecked: Boolean) : TnCEvents()
    data class OnPageLoaded(val didAppear: Boolean, val context: Context) : TnCEvents()
}
