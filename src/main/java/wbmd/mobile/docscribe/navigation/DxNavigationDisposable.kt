/*
 * When the owning effect is disposed, the navigation view model is told the page is no longer
 * loaded.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.runtime.DisposableEffectResult
import wbmd.mobile.docscribe.ui.base.ViewEvent

class DxNavigationDisposable(
    private val viewModel: DxNavigationViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.processEvents(ViewEvent.OnPageLoaded(false))
    }
}
