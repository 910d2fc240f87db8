/*
 * Wraps preview content in ScribeTheme after making sure Koin has been started with the app,
 * network and view-model modules, so previewed composables can resolve their dependencies.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import wbmd.mobile.docscribe.di.appModule
import wbmd.mobile.docscribe.di.networkModule
import wbmd.mobile.docscribe.di.viewModelModule
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun ScribePreview(content: @Composable () -> Unit) {
    val context = LocalContext.current

    // remember runs this block once per composition. The getOrNull check skips startKoin when a
    // global Koin context already exists, because starting it twice throws; any exception is
    // swallowed.
    val isInitialized = remember {
        if (GlobalContext.getOrNull() == null) {
            try {
                startKoin {
                    androidLogger(Level.ERROR)
                    androidContext(context)
                    modules(appModule, networkModule, viewModelModule)
                }
            } catch (e: Exception) {
            }
        }
        // The block yields true even when startup failed, so the content is always rendered.
        true
    }

    if (isInitialized) {
        ScribeTheme {
            content()
        }
    }
}
