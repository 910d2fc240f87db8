/*
 * Builds the home screen for a back stack entry: it decodes the HomeScreen route, resolves a
 * HomeViewModel through Koin in the current ViewModelStoreOwner with the route as its parameter,
 * and then hands the view model and route to the supplied content.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import wbmd.mobile.dialer.ui.screens.home.HomeViewModel

class HomeComposableWrapper(
    private val content: @Composable (HomeViewModel, DialerDestination.HomeScreen) -> Unit,
) {
    @OptIn(KoinInternalApi::class)
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The explicit type tells toRoute which route class to decode the entry's arguments into.
        val destination: DialerDestination.HomeScreen = backStackEntry.toRoute()
        // The route is handed to the view model as its Koin parameter
        val parameters = remember(destination) { { parametersOf(destination) } }
        // Fails with IllegalStateException when no owner is provided, before any view model
        // lookup.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(viewModelStoreOwner)
        val scope = currentKoinScope()
        // Reuses a HomeViewModel already stored for this owner, so later route values are not
        // passed to it.
        val homeViewModel = resolveViewModel(
            HomeViewModel::class,
            viewModelStoreOwner.viewModelStore,
            null,
            extras,
            null,
            scope,
            parameters,
        )
        content(
            homeViewModel,
            destination
        )
    }
}
