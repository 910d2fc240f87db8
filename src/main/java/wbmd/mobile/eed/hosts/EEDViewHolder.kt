/*
 * RecyclerView holder whose item is a ComposeView showing the EED wrapper for a host view. The
 * create factory builds the ComposeView from the parent's context. Each onBind pushes the host
 * config and env into EEDSettings before setting content.
 */
package wbmd.mobile.eed.hosts

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import wbmd.mobile.eed.config.EEDSettings
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.theme.EEDColor

class EEDViewHolder<T : ActionOutput, L : EEDColor<L>>(
    private val itemView: ComposeView,
    private val eedHostView: EEDHostView<T, L>
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun <T : ActionOutput, L : EEDColor<L>> create(
            parent: ViewGroup,
            eedHostView: EEDHostView<T, L>
        ): EEDViewHolder<T, L> {
            val view = ComposeView(parent.context)
            return EEDViewHolder(view, eedHostView)
        }
    }

    fun onBind(env: String?) {
        EEDSettings.updateEEDValues(eedHostView.eedConfig, env)
        itemView.setContent {
            EEDViewWrapper(eedHostView)
        }
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // item view is detached during scrolling.
        itemView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }
}
