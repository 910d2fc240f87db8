/*
 * Base RecyclerView holder for feed cards: it looks up the shared save icon, container, title and
 * image views once, and setData fills them from a FeedDataItem. setData must run before clicks
 * matter, because the click listener reads the item and activity it stored and does nothing while
 * either is null. Clicks go to the activity-scoped LandingFeedViewModel together with the holder's
 * adapterPosition. Subclasses reuse applyText and hasCredit for their own fields.
 */
package com.raltelor.android.landingfeed.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.raltelor.android.landingfeed.model.Eligibility
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.viewmodel.LandingFeedViewModel
import com.welrafen.wbmdcommons.customviews.CustomFontTextView

open class BaseItemCMEViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var feed_save_icon: ImageView
    protected var root_container: View
    protected var feed_title: CustomFontTextView
    protected var feed_image: ImageView
    protected var selectedData: FeedDataItem? = null
    var mContext:FragmentActivity? = null

    init {
        // Views are looked up once here and reused on every rebind of this holder.
        feed_save_icon = itemView.findViewById(R.id.feed_save_icon)
        root_container = itemView.findViewById(R.id.root_container)
        feed_title = itemView.findViewById(R.id.feed_title)
        feed_image = itemView.findViewById(R.id.feed_image)
    }

    open fun setData(data: FeedDataItem?, context: FragmentActivity) {
        if(data != null) {
            this.selectedData = data
            this.mContext = context
            root_container.visibility = View.VISIBLE

            //titles
            val title = data.title
            // A blank title falls back to headline; if both are blank, applyText hides the title
            // view.
            if (!title.isNullOrBlank())
                applyText(feed_title, data.title)
            else
                applyText(feed_title, data.headline)


            // The listener reads selectedData at click time, so it acts on the most recently bound
            // item rather than the one bound when it was attached.
            root_container.setOnClickListener(clickListener)
        } else {
            // A null item hides the whole card but leaves the previous selectedData and mContext
            // in place.
            root_container.visibility = View.GONE
        }
    }

    protected val clickListener = View.OnClickListener { v ->
        val data = selectedData
        val activity = mContext
        if (data != null && activity != null) {
            // The ViewModel is scoped to the activity, so every holder in that activity shares one
            // instance.
            val model = ViewModelProvider(activity).get(LandingFeedViewModel::class.java)
            if (v.id == R.id.root_container) {
                model.launchFeedItem(data, activity, adapterPosition)
            } else {
                // Ids other than the container are only acted on if a subclass attaches this
                // listener to those views; unmatched ids do nothing.
                when (v.id) {
                    R.id.feed_save, R.id.feed_save_icon -> model.saveFeedItem(
                        data,
                        activity,
                        adapterPosition
                    )
                    R.id.feed_share_icon -> model.shareFeedItem(data, activity)
                }
            }
        }
    }

    protected fun hasCredit(e: Eligibility?): Boolean {
        if (e == null) return false
        // A null credits value counts as no credit, and zero or negative credits also give false.
        return (e.credits ?: return false) > 0
    }

    private fun applyCreditValue(
        eligibilityMap: List<Eligibility>,
        creditType: String,
        creditsTextView: TextView,
        durationTextView: TextView
    ) {
        var valiableCredit: Boolean = false
        // Every entry with the matching type and non-null credits overwrites the text, so the last
        // match wins.
        for (eligibility in eligibilityMap) {
            if (eligibility.type.equals(creditType, ignoreCase = false)) {
                if (eligibility.credits != null) {
                    applyText(creditsTextView, eligibility.credits.toString() + " CME")
                    // Duration is added only when the credit text made the view visible and the
                    // item has a cmeDuration, giving text such as "|  15 min".
                    if (creditsTextView.visibility == View.VISIBLE && selectedData != null && selectedData!!.cmeDuration != null) {
                        applyText(
                            durationTextView,
                            "|  " + selectedData!!.cmeDuration + " min"
                        )
                    }
                    valiableCredit = true
                }
            }
        }
        if (!valiableCredit) {
            creditsTextView.visibility = View.GONE
        }
    }

    /**
     * Null or blank text hides the view instead of leaving an empty gap.
     */
    protected fun applyText(textView: TextView, text: String?) {
        if (text != null && text.isNotBlank()) {
            textView.visibility = View.VISIBLE
            textView.text = text
        } else {
            textView.visibility = View.GONE
        }
    }
}
