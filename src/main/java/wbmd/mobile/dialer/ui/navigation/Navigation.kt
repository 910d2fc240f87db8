/*
 * Builds the dialer's Compose navigation graph: a NavHost inside NavigationWrapper, with one
 * nested HomeGraph whose start is HomeScreen. Each destination pairs a type-safe route class with
 * a view model type, and its screen receives the lambda's receiver. The caller's navigationButton,
 * actions and backDefault reach only the home screen, while onLeave goes to the wrapper.
 */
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
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationPage
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.AddOrEditNumberPage
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.EditNumberViewModel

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
    ) {
        // The wrapper's content lambda has a NavHostController receiver; naming it makes clear
        // which controller NavHost drives.
        val navController: NavHostController = this
        // The start route comes from the navigator rather than being fixed here, so it must match
        // a route registered in this builder, such as HomeGraph.
        NavHost(navController, navigator.startDestination) {
            // Navigating to HomeGraph opens HomeScreen, its start destination.
            navigation<DialerDestination.HomeGraph>(
                startDestination = DialerDestination.HomeScreen
            ) {
                // Only this destination gets the caller's navigationButton, actions and
                // backDefault; the other screens get just the lambda receiver.
                composableWrapper<DialerDestination.HomeScreen, HomeViewModel> { _ ->
                    // Back presses on the home screen are delegated to the host
                    BackHandler { backDefault() }
                    HomeScreen(this, navigationButton, actions)
                }
                // Type-safe routes encode their fields through NavTypes; Boolean has a built-in
                // one, but a custom class like OfficeNumber has none, so navigating with it needs
                // CustomNavType.officeNumberType in this map.
                composableWrapper<DialerDestination.AddOrEditNumberScreen, EditNumberViewModel>(
                    typeMap = mapOf(
                        typeOf<Boolean>() to NavType.BoolType,
                        typeOf<OfficeNumber>() to CustomNavType.officeNumberType,
                    )
                ) { _ ->
                    AddOrEditNumberPage(this, isModal = false)
                }
                // isModal is false here, as for AddOrEditNumberPage, because both are shown as
                // full destinations in this graph.
                composableWrapper<DialerDestination.ConfirmationScreen, ConfirmationViewModel> { _ ->
                    ConfirmationPage(this, isModal = false)
                }
                composableWrapper<DialerDestination.PasskeyRegisterScreen, PasskeyRegisterViewModel> { _ ->
                    PasskeyRegisterScreen(this)
                }
                // The contact routes pass no typeMap, so their route classes can hold only
                // argument types that Navigation maps by default.
                composableWrapper<DialerDestination.AddContactScreen, AddContactViewModel> { _ ->
                    AddContactScreen(this)
                }
                composableWrapper<DialerDestination.ViewContactScreen, ViewContactViewModel> { _ ->
                    ViewContactScreen(this)
                }
                composableWrapper<DialerDestination.EditContactScreen, EditContactViewModel> { _ ->
                    EditContactScreen(this)
                }
            }
        }
    }
}
