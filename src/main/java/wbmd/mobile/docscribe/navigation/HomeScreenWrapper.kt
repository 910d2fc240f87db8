/*
 * Builds the home screen from a back stack entry. It decodes the typed DxDestination.HomeScreen
 * route, gets a DxHomeViewModel from Koin through the current ViewModelStoreOwner with that route
 * as its injection parameter, and then passes both to content.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeViewModel

/**
 * Type safe wrapper around a screen [content] that resolves out the injectable dependencies and makes them
 * available.
 */
class HomeScreenWrapper(
    private val content: @Composable (viewModel: DxHomeViewModel, args: Destination) -> Unit
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        // The entry's arguments are decoded into DxDestination.HomeScreen, so this wrapper is
        // meant only for entries of that route.
        val args: DxDestination.HomeScreen = backStackEntry.toRoute()
        // Remembered per args, so a new parameters lambda is made only when the route changes.
        // Koin calls it to pass args to the view model's definition.
        val parameters: ParametersDefinition = remember(args) { { parametersOf(args) } }

        // Fails with IllegalStateException and this message if nothing in composition supplies a
        // ViewModelStoreOwner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(viewModelStoreOwner)
        val scope = currentKoinScope()
        // Because lookup goes through the owner's viewModelStore, recompositions get the stored
        // DxHomeViewModel back, not a fresh one.
        val viewModel: DxHomeViewModel = resolveViewModel(
            DxHomeViewModel::class,
            viewModelStoreOwner.viewModelStore,
            null,
            extras,
            null,
            scope,
            parameters
        )

        content(viewModel, args)
    }
}
