/*
 * A header whose content is a composable top header built from a LiveEvent and a StyleManager.
 * Nothing is rendered until init is called. The composable's close action and onClick's close-icon
 * branch both report to the listener set with setOnHeaderCloseListener.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.databinding.ViewEventHeaderBinding
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnHeaderCloseListener
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.EventDetailsTopHeader

internal class LiveEventHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(
        context,
        attrs
    ),
    View.OnClickListener, CustomView {

    private val binding: ViewEventHeaderBinding =
        ViewEventHeaderBinding.inflate(layoutInflater, this, true)
    private var event: LiveEvent? = null
    private var listener: OnHeaderCloseListener? = null

    fun init(event: LiveEvent, styleManager: StyleManager) {
        this.event = event

        // Replaces the content each time init runs. The lambda reads the listener only when it is
        // invoked, so the listener may be set before or after init.
        binding.mainLayout.setContent {
            EventDetailsTopHeader(
                event = event,
                modifier = Modifier,
                styleManager = styleManager
            ) {
                // Here a missing listener is skipped silently, whereas onClick throws in that
                // case.
                listener?.onClose()
            }
        }
    }

    fun setOnHeaderCloseListener(listener: OnHeaderCloseListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.closeIcon) {
            listener?.onClose() ?: run {
                throw NullPointerException("$context must implement OnHeaderCloseListener")
            }
        }
    }

    override val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)
}
