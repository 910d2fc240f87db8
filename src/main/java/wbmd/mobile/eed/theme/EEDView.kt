/*
 * Gives a view its listener and an optional palette, which defaults to null.
 */
package wbmd.mobile.eed.theme

import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.EEDViewListener

interface EEDView<T : ActionOutput, L: EEDColor<L>> {
    val colorPallet: EEDColorPallet<L>? get() = null
    val listener: EEDViewListener<T>
}
