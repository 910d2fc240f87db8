/*
 * Koin module that registers one RemoteConfig instance, shared by every lookup.
 */
package wbmd.mobile.eed.di

import org.koin.dsl.module
import wbmd.mobile.eed.core.RemoteConfig

val appModule = module {
    single { RemoteConfig() }
}
