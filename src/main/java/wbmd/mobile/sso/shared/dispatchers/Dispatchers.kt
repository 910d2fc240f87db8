package wbmd.mobile.sso.shared.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that API completions run on (the Android side of the shared module).
 */
internal val applicationDispatcher: CoroutineDispatcher = Dispatchers.Default
