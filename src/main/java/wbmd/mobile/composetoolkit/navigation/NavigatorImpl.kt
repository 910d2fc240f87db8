/*
 * Turns each Navigator call into a NavigationAction and sends it on one unbuffered Channel,
 * exposed through receiveAsFlow. Each action goes to exactly one collector, in send order. Because
 * the default Channel is rendezvous, every call suspends until a collector takes its action.
 */
package wbmd.mobile.composetoolkit.navigation

import android.net.Uri
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.reflect.KClass

class NavigatorImpl(
    override val startDestination: Destination,
) : Navigator {

    private val _navigationActions = Channel<NavigationAction>()
    override val navigationActions: Flow<NavigationAction> = _navigationActions.receiveAsFlow()

    override suspend fun navigate(destination: Destination, navOptions: NavOptionsBuilder.() -> Unit) {
        _navigationActions.send(NavigationAction.Navigate(destination, navOptions))
    }

    override suspend fun navigateUp() {
        _navigationActions.send(NavigationAction.NavigateUp)
    }

    override suspend fun popToRoot(navOptions: NavOptionsBuilder.() -> Unit) {
        _navigationActions.send(NavigationAction.PopToRoot(navOptions))
    }

    override suspend fun navigateToDeepLink(uri: Uri, navOptions: NavOptionsBuilder.() -> Unit) {
        _navigationActions.send(NavigationAction.DeepLink(uri, navOptions))
    }

    override suspend fun onLeave() {
        _navigationActions.send(NavigationAction.OnLeave)
    }

    override suspend fun <T> saveData(key: String, data: T) {
        _navigationActions.send(NavigationAction.SaveData(key, data))
    }

    override suspend fun <T : Any> restoreData(key: String, kclass: KClass<T>): T? {
        // restoreData suspends twice: first at send until the action is received, then at await
        // until the RestoreData handler completes this deferred.
        val deferred = CompletableDeferred<Any?>()
        _navigationActions.send(NavigationAction.RestoreData(key, deferred, kclass))

        val result = deferred.await()

        // isInstance is false both for null and for a value of another type, so either case
        // returns null; for example, a stored Int requested with String::class yields null.
        return if (kclass.isInstance(result)) {
            result as T
        } else {
            null
        }
    }
}
