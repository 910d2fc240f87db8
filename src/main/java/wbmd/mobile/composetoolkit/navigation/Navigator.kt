/*
 * Describes navigation as suspend requests to move, go up, pop to the root, follow a deep link,
 * leave, and save or restore data. A consumer of navigationActions is what carries them out. Every
 * navOptions parameter defaults to an empty builder lambda, so callers can omit it.
 */
package wbmd.mobile.composetoolkit.navigation

import android.net.Uri
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

interface Navigator {

    val startDestination: Destination

    val navigationActions: Flow<NavigationAction>

    suspend fun navigate(
        destination: Destination,
        navOptions: NavOptionsBuilder.() -> Unit = {},
    )

    suspend fun navigateUp()

    suspend fun popToRoot(
        navOptions: NavOptionsBuilder.() -> Unit = {},
    )

    suspend fun navigateToDeepLink(
        uri: Uri,
        navOptions: NavOptionsBuilder.() -> Unit = {},
    )

    suspend fun onLeave()

    suspend fun <T> saveData(
        key: String,
        data: T
    )

    /**
     * kclass gives implementations the runtime type that T loses to erasure, so they can check a
     * restored value before returning it.
     */
    suspend fun <T: Any> restoreData(
        key: String,
        kclass: KClass<T>
    ): T?
}
