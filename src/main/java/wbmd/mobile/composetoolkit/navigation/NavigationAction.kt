package wbmd.mobile.composetoolkit.navigation

import android.net.Uri
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.CompletableDeferred
import kotlin.reflect.KClass

/**
 * Sealed family of navigation commands.
 *
 * Subtypes that navigate carry optional [NavOptionsBuilder] customizations.
 */
sealed interface NavigationAction {
    /** Navigate up. */
    data object NavigateUp: NavigationAction

    /** Pop to the root destination. */
    data class PopToRoot(
        val navOptions: (NavOptionsBuilder.() -> Unit) = {},
    ): NavigationAction

    /** Navigate to a typed [Destination]. */
    data class Navigate(
        val destination: Destination,
        val navOptions: (NavOptionsBuilder.() -> Unit) = {},
    ): NavigationAction

    /** Navigate to a deep link URI. */
    data class DeepLink(
        val uri: Uri,
        val navOptions: (NavOptionsBuilder.() -> Unit) = {},
    ): NavigationAction

    /** Save [data] under [key]. */
    data class SaveData<T>(
        val key: String,
        val data: T,
    ): NavigationAction

    /** Restore the value stored under [key] into [result] as [kClass]. */
    data class RestoreData<T: Any>(
        val key: String,
        val result: CompletableDeferred<Any?>,
        val kClass: KClass<T>,
    ): NavigationAction

    /** Leave the current host. */
    data object OnLeave: NavigationAction
}
