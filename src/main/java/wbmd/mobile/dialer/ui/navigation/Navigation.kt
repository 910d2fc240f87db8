package wbmd.mobile.dialer.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import kotlin.reflect.typeOf
import wbmd.mobile.composetoolkit.navigation.NavigationWrapper
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.composableWrapper
import wbmd.mobile.dialer.domain.data.CustomNavType
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.ui.screens.contacts.AddContactScreen
import wbmd.mobile.dialer.ui.screens.contacts.AddContactViewModel
import wbmd.mobile.dialer.ui.screens.contacts.EditContactScreen
import wbmd.mobile.dialer.ui.screens.contacts.EditContactViewModel
import wbmd.mobile.dialer.ui.screens.contacts.ViewContactScreen
import wbmd.mobile.dialer.ui.screens.contacts.ViewContactViewModel
import wbmd.mobile.dialer.ui.screens.home.HomeScreen
import wbmd.mobile.dialer.ui.screens.home.HomeViewModel
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterScreen
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationScreen
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.EditNumberScreen
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.EditNumberViewModel

/**
 * Hosts the dialer screens. With the default empty backDefault, a back press on the home screen is
 * consumed and does nothing.
 */
@Composable
fun Navigation(
    navigator: Navigator,
    navigationButton: (@Composable () -> Unit)? = null,
    actions: @Composable (RowScope.() -> Unit) = {},
    backDefault: () -> Unit = {},
    onLeave: () -> Unit,
) {
    NavigationWrapper(
        navigator = navigator,
        onLeave = onLeave,
    ) { navController: NavHostController ->
        NavHost(navController, navigator.startDestination) {
            // Entering HomeGraph always opens HomeScreen first. The graph's own entry point comes
            // from navigator.startDestination.
            navigation<DialerDestination.HomeGraph>(
                startDestination = DialerDestination.HomeScreen
            ) {
                composableWrapper<HomeViewModel, DialerDestination.HomeScreen> { viewModel, _ ->
                    // Back presses on the home screen are delegated to the host
                    BackHandler { backDefault() }
                    // Only the home screen gets the host's navigationButton and actions, so that
                    // toolbar content shows only here.
                    HomeScreen(viewModel, navigationButton, actions)
                }
                // Route arguments of these types are mapped to NavTypes. An argument of a custom
                // class such as OfficeNumber needs an entry here, or it cannot be written to or
                // read from the back stack.
                composableWrapper<EditNumberViewModel, DialerDestination.AddOrEditNumberScreen>(
                    typeMap = mapOf(
                        typeOf<Boolean>() to NavType.BoolType,
                        typeOf<OfficeNumber>() to CustomNavType.officeNumberType,
                    )
                ) { viewModel, _ ->
                    EditNumberScreen(viewModel)
                }
                composableWrapper<ConfirmationViewModel, DialerDestination.ConfirmationScreen> { viewModel, _ ->
                    ConfirmationScreen(viewModel)
                }
                composableWrapper<PasskeyRegisterViewModel, DialerDestination.PasskeyRegisterScreen> { viewModel, _ ->
                    PasskeyRegisterScreen(viewModel)
                }
                composableWrapper<AddContactViewModel, DialerDestination.AddContactScreen> { viewModel, _ ->
                    AddContactScreen(viewModel)
                }
                composableWrapper<ViewContactViewModel, DialerDestination.ViewContactScreen> { viewModel, _ ->
                    ViewContactScreen(viewModel)
                }
                composableWrapper<EditContactViewModel, DialerDestination.EditContactScreen> { viewModel, _ ->
                    EditContactScreen(viewModel)
                }
            }
        }
    }
}
