/*
 * Wraps the shared page scaffolds with status-bar setup, optional network listening and load
 * notifications. When a network listener is given, each page creates and enables a
 * ConnectionStateMonitor and registers a non-exported NetworkBroadcastReceiver, built from the
 * listener, for the "network-updated" action. When the page leaves composition, both are released
 * and onLoadedPage(false) is called. ScribePage registers from a lifecycle-bound coroutine and
 * reports true on each resume, while ScribeFullScreenPage registers at first composition and
 * passes onLoadedPage to FullPage.
 */
package wbmd.mobile.docscribe.ui.base

import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import wbmd.mobile.composetoolkit.components.FullPage
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.broadcastreceiver.NetworkBroadcastReceiver
import wbmd.mobile.docscribe.network.ConnectionStateMonitor
import wbmd.mobile.docscribe.utils.SetStatusBarColor

@Composable
fun ScribePage(
    title: String = "",
    onBackDefault: () -> Unit = {},
    onLoadedPage: (Boolean) -> Unit = {},
    networkStateListener: ((Int) -> Unit)? = null,
    backgroundColor: Color = Theme.colors.background,
    navigationIcon: NavigationIcon = NavigationIcon.Default,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    SetStatusBarColor()
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Holds the receiver and monitor pair so that onDispose, which runs outside the coroutine, can
    // release them. remember keeps the pair across recompositions.
    val receiverMonitor: MutableState<Pair<BroadcastReceiver, ConnectionStateMonitor>?> =
        remember {
            mutableStateOf(null)
        }
    LaunchedEffect(owner) {
        // The block starts once the lifecycle reaches CREATED and is restarted if the lifecycle
        // drops below CREATED and comes back.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            // Register the network receiver and monitor only when a listener is given
            receiverMonitor.value = networkStateListener?.let {
                val monitor = ConnectionStateMonitor(context)
                monitor.enable()
                val filter = IntentFilter("network-updated")
                val receiver = NetworkBroadcastReceiver(it)
                ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
                receiver to monitor
            }
            // Nested inside the CREATED block, this calls onLoadedPage(true) on every resume, so
            // true may be reported many times while false is reported only on dispose.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                onLoadedPage(true)
            }
        }
    }
    // Keyed on Unit, so cleanup runs once, when the page leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            if (networkStateListener != null) {
                // The calls use safe calls because the coroutine may not have stored the pair yet
                // when disposal happens.
                receiverMonitor.value?.second?.disable()
                receiverMonitor.value?.first?.run { context.unregisterReceiver(this) }
            }
            onLoadedPage(false)
        }
    }
    Page(
        title = title,
        onBackDefault = onBackDefault,
        backgroundColor = backgroundColor,
        navigationIcon = navigationIcon,
        defaultBackIconTintColor = Theme.colors.primary,
        actions = actions
    ) {
        content()
    }
}

@Composable
fun ScribeFullScreenPage(
    onLoadedPage: (Boolean) -> Unit = {},
    networkStateListener: ((Int) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    SetStatusBarColor()
    val context = LocalContext.current
    // Registration runs right away on entering composition, not tied to the lifecycle.
    DisposableEffect(Unit) {
        // Register the network receiver and monitor only when a listener is given
        val monitorData = networkStateListener?.let {
            val monitor = ConnectionStateMonitor(context)
            monitor.enable()
            val filter = IntentFilter("network-updated")
            val receiver = NetworkBroadcastReceiver(it)
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiver to monitor
        }
        onDispose {
            if (networkStateListener != null) {
                // Both lambdas capture the same networkStateListener from first composition, so
                // monitorData is non-null whenever this branch runs.
                monitorData!!.second.disable()
                context.unregisterReceiver(monitorData.first)
            }
            onLoadedPage(false)
        }
    }
    // FullPage gets onLoadedPage directly, so reporting true is left to it.
    FullPage(onLoadPage = onLoadedPage) {
        content()
    }
}
