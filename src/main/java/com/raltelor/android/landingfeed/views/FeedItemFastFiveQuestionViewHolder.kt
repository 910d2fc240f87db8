/*
 * Renders a feed entry as a Compose quick-question card inside a RecyclerView row. create builds a
 * bare ComposeView, and onBind replaces its content with a themed card whose background depends on
 * isDrugs. When the card reports it has loaded, the listener is notified, and for the isDrugs
 * variant only an analytics action is also sent.
 */
package com.raltelor.android.landingfeed.views

import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.fastFiveQuestion.extensions.toFFQItem
import com.raltelor.android.fastFiveQuestion.ui.FastFiveQuestionCard
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.theme.RaltelorTheme

class FeedItemFastFiveQuestionViewHolder(
    private val composeView: ComposeView,
    private val listener: FFQCardListener
) : RecyclerView.ViewHolder(composeView) {

    fun onBind(feedItem: FeedDataItem?, isDrugs: Boolean = false) {
        // A null item skips setContent, so the view keeps whatever it showed before.
        feedItem?.let {
            composeView.setContent {
                RaltelorTheme {
                    val backgroundColor = if (isDrugs) {
                        RaltelorTheme.colors.ffq.carouselPreambleColors.cardBackground
                    } else {
                        RaltelorTheme.colors.ffq.cardBackground
                    }
                    FastFiveQuestionCard(
                        ffqItem = feedItem.toFFQItem,
                        backgroundColor = backgroundColor,
                        onOpenFFQItem = remember(listener) { listener::onFFQOpen },
                        onLoaded = remember(this, isDrugs) {
                            {
                                // The listener is told about every load; the analytics call below
                                // fires only when isDrugs is true.
                                listener.onLoaded(true)
                                onLoaded(isDrugs)
                            }
                        }
                    )
                }
            }
        }
    }

    private fun onLoaded(isDrugs: Boolean) {
        if (isDrugs) {
            RaltelorOmnitureHelper().sendActionCall(
                "ffqcard_appear",
                "shown",
                "other",
                null
            )
        }
    }

    companion object {
        /**
         * The ComposeView gets the parent's context but is not added to the parent; RecyclerView
         * attaches the row itself.
         */
        fun create(parent: ViewGroup, listener: FFQCardListener): FeedItemFastFiveQuestionViewHolder {
            return FeedItemFastFiveQuestionViewHolder(
                composeView = ComposeView(parent.context),
                listener = listener
            )
        }
    }
}
