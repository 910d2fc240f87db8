/*
 * Builds the body of a navigation destination for the confirmation route. On each composition it
 * decodes the typed route from the back stack entry, gets a ConfirmationViewModel through Koin
 * from the current ViewModelStoreOwner, and passes both to caller-supplied content. The model is
 * kept in that owner's store, so repeated compositions of one entry reuse the same instance.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationViewModel

/**
 * The returned lambda matches the receiver and argument shape of a navigation composable
 * destination. content receives the model typed only as ViewModel, so it must cast to reach
 * ConfirmationViewModel members. checkNotNull throws IllegalStateException when no owner is
 * provided, and the opt-in covers Koin's internal resolveViewModel and defaultExtras.
 */
@OptIn(KoinInternalApi::class)
internal fun confirmationScreenWrapper(
    content: @Composable ((vm: ViewModel, destination: Destination) -> Unit),
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val destination: Destination = backStackEntry.toRoute<DialerDestination.ConfirmationScreen>()

    // The route itself is handed to the view model as its Koin parameter
    val parameters: ParametersDefinition = { parametersOf(destination) }
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = defaultExtras(owner)
    val scope = currentKoinScope()
    val vm: ConfirmationViewModel = resolveViewModel(
        ConfirmationViewModel::class,
        owner.viewModelStore,
        null,
        extras,
        null,
        scope,
        parameters,
    )

    content(vm, destination)
}
