/*
 * A single boolean flag is turned into a navigation route and read back again. buildRoute fills
 * the placeholder that route declares, and navArgs types that slot as a boolean with a default of
 * false.
 */
package wbmd.mobile.docscribe.ui.passkey

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import wbmd.mobile.docscribe.navigation.NavigationRoute

class PasskeyAuthenticateNavigation(val fromInactivity: Boolean = false) : NavigationRoute {
    // A missing or unreadable saved value falls back to false
    constructor(savedStateHandle: SavedStateHandle) : this(
        fromInactivity = try {
            // A null value is turned into an exception, so it reaches the same catch as any other
            // failure while reading.
            savedStateHandle.get<Boolean>(fromInactivityArg)
                ?: throw IllegalArgumentException("Required value was null.")
        } catch (ex : Exception){
            false
        }
    )

    override fun buildRoute(): String {
        // For example, fromInactivity = true gives "passkey_authenticate_screen/true".
        return "$root/$fromInactivity"
    }


    companion object {
        private const val root = "passkey_authenticate_screen"
        private const val fromInactivityArg = "fromInactivity"
        /**
         * The braces mark the slot that navArgs declares and the secondary constructor reads.
         */
        const val route = "$root/{$fromInactivityArg}"
        val navArgs: List<NamedNavArgument> = listOf(
            navArgument(fromInactivityArg) {
                type = NavType.BoolType
                defaultValue = false
            }
        )
    }
}
