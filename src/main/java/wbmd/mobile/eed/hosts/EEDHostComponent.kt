/*
 * Extends the host contract with the ComposeView id to fill, a lifecycle delegate, and an optional
 * palette that defaults to null.
 */
package wbmd.mobile.eed.hosts

import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDColorPallet

interface EEDHostComponent<T : ActionOutput, L : EEDColor<L>> : EEDHost<T, L> {
    val eedHostId: Int

    val eedHostDelegate: EEDHostDelegate

    val eedColorPallet: EEDColorPallet<L>?
        get() = null
}
