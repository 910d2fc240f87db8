/*
 * Renders the view-contact destination. It decodes the typed route from the back-stack entry,
 * resolves a ViewContactViewModel through Koin with that route as a parameter, and then passes
 * both the view model and the route to the supplied composable content.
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
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.dialer.ui.screens.contacts.ViewContactViewModel

class ViewContactWrapper30(
    private val content: @Composable (ViewContactViewModel, Destination) -> Unit
) {
    @OptIn(KoinInternalApi::class)
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // toRoute decodes the entry's saved arguments into the ViewContactScreen route, which is
        // then handled only as a Destination.
        val args = backStackEntry.toRoute<DialerDestination.ViewContactScreen>() as Destination
        // Keyed on args, so the parameter provider survives recompositions and is rebuilt only
        // when the route changes.
        val parameters = remember(args) {
            DestinationParameters30(args = args)
        }
        // A view model needs a store owner; when the composition provides none, this throws
        // IllegalStateException with the message below.
        val local = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // The route arguments are handed to the view model as Koin parameters.
        val viewModel = resolveViewModel(
            ViewContactViewModel::class,
            local.viewModelStore,
            null,
            defaultExtras(local),
            null,
            currentKoinScope(),
            parameters)
        content(viewModel, args)
    }
}
