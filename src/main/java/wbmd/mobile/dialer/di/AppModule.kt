/*
 * Koin module declaring the dialer's app-wide singletons: preferences, two navigators, and the
 * sound, call and proximity managers. Koin creates each one lazily on first request and resolves
 * every get() argument from the same graph.
 */
package wbmd.mobile.dialer.di

import androidx.core.telecom.CallsManager
import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.NavigatorImpl
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.managers.ProximitySensorManager
import wbmd.mobile.dialer.domain.managers.SoundPoolManager
import wbmd.mobile.dialer.domain.managers.TwilioCallManager
import wbmd.mobile.dialer.ui.navigation.DialerDestination

val appModule = module {
    // Single instance of DialerPrefs
    single { DialerPrefs(get()) }

    // Single instance of Dialer Navigator
    single<Navigator>(named("dialer_navigator")) {
        NavigatorImpl(startDestination = DialerDestination.HomeGraph)
    }

    // This has the same Navigator type as the main navigator, so callers must ask by this
    // qualifier name to get the setup-number start instead of the home graph.
    single<Navigator>(named("dialer_modal_navigator")) {
        NavigatorImpl(startDestination = DialerDestination.SetupNumberGraph)
    }

    single { SoundPoolManager(get()) }
    single { TwilioCallManager(get()) }
    single { CallsManager(get()) }
    single { ProximitySensorManager(get()) }
}
