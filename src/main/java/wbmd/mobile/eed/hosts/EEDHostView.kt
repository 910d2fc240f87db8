/*
 * Host contract for list items, which adapts the host into an EEDView. The listener forwards every
 * onAction to the host's action, and the palette comes from eedColorPallet.
 */
package wbmd.mobile.eed.hosts

import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.EEDViewListener
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.EEDView

interface EEDHostView<T : ActionOutput, L : EEDColor<L>> : EEDHost<T, L> {
    val eedColorPallet: EEDColorPallet<L>?
        get() = null

    val eedView: EEDView<T, L>
        get() {
            // The getter builds a new object on each access, and the palette is read at that
            // moment.
            return object : EEDView<T, L> {
                override val listener: EEDViewListener<T> =
                    object : EEDViewListener<T> {
                        override fun onAction(actionInput: ActionInput, actionOutput: T) {
                            action(actionInput, actionOutput)
                        }
                    }
                override val colorPallet: EEDColorPallet<L>? = eedColorPallet
            }
        }
}
