/*
 * Fires a DownloadStatus event carrying the context through the given callback on a new
 * IO-dispatcher coroutine, so failures reach the supplied exception handler.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import android.content.Context
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun launchDownloadStatus(handler: CoroutineExceptionHandler, event: KFunction<Unit>, context: Context) {
   CoroutineScope(Dispatchers.IO).launch(handler) {
      (event as (DownloadEvents) -> Unit).invoke(DownloadEvents.DownloadStatus(context))
   }
}
