/*
 * Passes OnPageLoaded(loaded) to the callback, which is cast to take a ViewEvent.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import kotlin.reflect.KFunction
import wbmd.mobile.docscribe.ui.base.ViewEvent

internal fun sendPageLoaded(event: KFunction<Unit>, loaded: Boolean) {
   (event as (ViewEvent) -> Unit).invoke(ViewEvent.OnPageLoaded(loaded))
}
