/*
 * Decodes the History route from a back-stack entry and passes it to Koin to build a
 * DxHistoryViewModel. It then calls the caller-supplied content lambda with the model and the
 * route.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.docscribe.ui.diagnostic.dxHistory.DxHistoryViewModel

class DxHistoryComposable(
    private val content: @Composable (DxHistoryViewModel, Destination) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // toRoute rebuilds DxDestination.History from the entry's arguments, so the entry must
        // have been navigated to with that route type.
        val destination = backStackEntry.toRoute<DxDestination.History>()
        // The route arguments are handed to the view model as Koin parameters
        val model: DxHistoryViewModel = koinViewModel {
            parametersOf(destination)
        }
        content(model, destination)
    }
}
