/*
 * Registers the app's dependencies as Koin singletons, each built on first request and then
 * reused. Callers receive interfaces, so the concrete classes are chosen only here. Bindings that
 * take a context need Koin to be started with an Android context.
 */
package wbmd.mobile.docscribe.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.NavigatorImpl
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.config.ScribeRemoteConfigManager
import wbmd.mobile.docscribe.managers.ScribeSoundPoolManager
import wbmd.mobile.docscribe.navigation.DxDestination
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.FileRecord
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.FileRecordManager
import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperManager
import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperManagerImpl
import wbmd.mobile.docscribe.ui.scribe.summary.scribecheck.ScribeCheckManager

val appModule = module {
    single<ScribePrefs> { ScribePrefs(context = androidContext()) }
    // Two toolkit Navigator singletons share one type, so each must be injected by its qualifier
    // name. The main one starts at the home graph and the modal one at onboarding.
    single<Navigator>(qualifier = named("dx_navigator")) {
        NavigatorImpl(startDestination = DxDestination.HomeGraph)
    }
    single<Navigator>(qualifier = named("dx_navigator_modal")) {
        NavigatorImpl(startDestination = DxDestination.OnBoardingGraph)
    }
    // This is a separate app-level Navigator type with no qualifier, so it does not clash with the
    // toolkit bindings.
    single<wbmd.mobile.docscribe.navigation.Navigator> { wbmd.mobile.docscribe.navigation.NavigatorImpl() }
    single<FileRecordManager> { FileRecord(androidContext()) }
    single<WhisperManager>{ WhisperManagerImpl(androidContext()) }
    single<DxPrefs> {DxPrefs(androidContext())}
    single<ScribeRemoteConfigManager> { ScribeRemoteConfigManager() }
    // get() returns the ScribeRemoteConfigManager singleton above, so both users share one
    // instance.
    single<ScribeCheckManager> {
        ScribeCheckManager(scribeRemoteConfigManager = get())
    }
    // get() looks up the Context registered in the container.
    single<ScribeSoundPoolManager> {
        ScribeSoundPoolManager(context = get())
    }

}
