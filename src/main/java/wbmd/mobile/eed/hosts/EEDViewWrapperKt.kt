/*
 * Renders an EED view in Compose by resolving a list of view configs and handing them, with a
 * view, to EEDManager.GetView. The first overload takes a ready host view and always looks its
 * configs up through EEDManager.viewTypeConfigs. The second builds an EEDView around a host,
 * forwarding listener actions to the host's action method and carrying an optional color pallet.
 * With hasRemoteConfig false, it skips the lookup and renders only viewConfig, which defaults to
 * an FFQ driver at the host's position.
 */
package wbmd.mobile.eed.hosts

import androidx.compose.runtime.Composable
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.EEDManager
import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewListener
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.EEDView

@Composable
fun <T : ActionOutput, L : EEDColor<L>> EEDViewWrapper(
    eedHostView: EEDHostView<T, L>,
) {
    EEDManager.viewTypeConfigs(
        screenType = eedHostView.eedScreenType,
        position = eedHostView.eedPosition,
        config = eedHostView.eedConfig
    ).let {
        EEDManager.GetView(
            configs = it,
            eedView = eedHostView.eedView
        )
    }
}

@Composable
fun <T : ActionOutput, L : EEDColor<L>> EEDViewWrapper(
    eedHost: EEDHost<T, L>,
    eedColorPallet: EEDColorPallet<L>? = null,
    hasRemoteConfig: Boolean = true,
    viewConfig: EEDViewConfig = EEDViewConfig(
        viewType = EEDViewType.FFQ_DRIVER,
        position = eedHost.eedPosition
    )
) {
    val configs = if (hasRemoteConfig) {
        EEDManager.viewTypeConfigs(
            screenType = eedHost.eedScreenType,
            position = eedHost.eedPosition,
            config = eedHost.eedConfig
        )
    } else {
        // With the lookup skipped, GetView receives a one-element list.
        listOf(viewConfig)
    }

    EEDManager.GetView(
        configs = configs,
        eedView = object : EEDView<T, L> {
            // Forwards view actions to the host
            override val listener: EEDViewListener<T> = object : EEDViewListener<T> {
                override fun onAction(
                    actionInput: ActionInput,
                    actionOutput: T
                ) {
                    eedHost.action(
                        actionInput = actionInput,
                        actionOutput = actionOutput
                    )
                }
            }
            override val colorPallet: EEDColorPallet<L>? = eedColorPallet
        }
    )
}
