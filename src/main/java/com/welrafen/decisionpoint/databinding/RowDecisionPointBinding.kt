/*
 * Fills the row_decision_point views from a DecisionPoint and sends Explore clicks to a
 * HubListener. Setting item or listener rebinds at once, so they can be set in either order.
 */
package com.welrafen.decisionpoint.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.welrafen.decisionpoint.R
import com.welrafen.decisionpoint.domain.decisionpoints.DecisionPoint
import com.welrafen.decisionpoint.domain.interfaces.HubListener
import com.welrafen.decisionpoint.ui.adapters.holders.setDecisionPointImage

/**
 * Binds row_decision_point (stands for the generated data binding, which the first commit lacks):
 * the item's title, text and clip art, and "Explore" telling the listener to open the item's guide.
 */
class RowDecisionPointBinding private constructor(
    private val rootView: View,
    val imageLogoTop: ImageView,
    val textTitle: TextView,
    val textMessage: TextView,
    val buttonExplore: Button,
    val buttonCategories: Button
) : ViewBinding {

    /**
     * A null item clears both texts and passes null clip art to setDecisionPointImage.
     */
    var item: DecisionPoint? = null
        set(value) {
            field = value
            executeBindings()
        }

    var listener: HubListener? = null
        set(value) {
            field = value
            executeBindings()
        }

    override fun getRoot(): View = rootView

    private fun executeBindings() {
        // The click lambda captures this local copy, fixing the item as it was at bind time, while
        // listener is read only when the button is clicked.
        val item = item
        textTitle.text = item?.title
        textMessage.text = item?.descriptiveText
        setDecisionPointImage(imageLogoTop, item?.clipArt)
        // Each rebind replaces the previous click listener; with no item, a click does nothing.
        buttonExplore.setOnClickListener {
            if (item != null) listener?.onExploreClick(item.rootPath, item.title)
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RowDecisionPointBinding {
            // As in the other bindings, layout params come from parent and the root is added by
            // hand only when attachToParent is true.
            val root = inflater.inflate(R.layout.row_decision_point, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * Each view is looked up once here by id.
         */
        @JvmStatic
        fun bind(root: View): RowDecisionPointBinding = RowDecisionPointBinding(
            root,
            root.findViewById(R.id.image_logo_top),
            root.findViewById(R.id.text_title),
            root.findViewById(R.id.text_message),
            root.findViewById(R.id.button_explore),
            root.findViewById(R.id.button_categories)
        )
    }
}
