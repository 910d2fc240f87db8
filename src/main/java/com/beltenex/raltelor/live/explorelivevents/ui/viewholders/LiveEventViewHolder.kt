/*
 * Fills one event row. It hands the event and style manager to the data-binding layout and tints
 * the clock and location icons with the style's event icon color. It renders the date range and
 * the speakers as HTML and sends taps on the whole row to the listener. Rows are recycled, so the
 * speakers line and the location block have their visibility set both ways on every bind.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.viewholders

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.databinding.EventItemBinding
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnLiveEventSelectedListener
import com.beltenex.raltelor.live.explorelivevents.util.printEventDate

class LiveEventViewHolder(
    var binding: EventItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        event: LiveEvent,
        styleManager: StyleManager,
        listener: OnLiveEventSelectedListener
    ) {

        val context = binding.root.context

        with(binding) {
            this.liveEvent = event
            this.styleManager = styleManager
            this.clockIcon.setColorFilter(
                ContextCompat.getColor(context, styleManager.colors.eventIconTintColor)
            )

            // printEventDate builds a markup string from the start and end dates, and legacy mode
            // parses it into styled text.
            this.tvEventDate.text = HtmlCompat.fromHtml(
                printEventDate(context, event.startDate, event.endDate),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            // Speakers are joined with the default ", " separator, so [A, B] becomes "A, B", and
            // inserted into the event_speakers resource.
            this.tvEventSpeakers.isGone = event.speakers.isEmpty()

            if (event.speakers.isNotEmpty())
                this.tvEventSpeakers.text = HtmlCompat.fromHtml(
                    context.getString(R.string.event_speakers, event.speakers.joinToString()),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

            // Only the location block's visibility and icon tint are set here, and a null location
            // hides the whole block.
            if (event.location == null) this.lytLocation.isGone = true
            else {
                this.lytLocation.isVisible = true
                this.locationIcon.setColorFilter(
                    ContextCompat.getColor(context, styleManager.colors.eventIconTintColor)
                )
            }
            // The new click listener replaces the old one and captures this event, so a recycled
            // row reports the item it currently shows.
            this.root.setOnClickListener {
                listener.onClick(event)
            }
        }
    }
}
