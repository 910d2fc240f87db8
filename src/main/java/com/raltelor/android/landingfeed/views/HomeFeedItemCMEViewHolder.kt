/*
 * Binds a CME activity card. After the base class's setData, it shows a credits label and duration
 * taken from the item's eligibility list, a teaser, a publication name, and a main image whose
 * fallback art depends on whether the item has any CME credits. The save and share icons both
 * route to the base class's clickListener, and the save icon's picture reflects the item's saved
 * flag. The create factory inflates home_cme_feed.
 */
package com.raltelor.android.landingfeed.views

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.raltelor.android.R
import com.raltelor.android.landingfeed.model.Eligibility
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.view.BaseItemCMEViewHolder
import com.welrafen.wbmdcommons.customviews.CustomFontTextView
import com.welrafen.podcasts.util.GlideApp
import com.welrafen.podcasts.util.GlideRequest

class HomeFeedItemCMEViewHolder(itemView: View) : BaseItemCMEViewHolder(itemView) {
    private val ll_cme_label : LinearLayout = itemView.findViewById(R.id.ll_cme_label)
    private val feed_teaser: CustomFontTextView = itemView.findViewById(R.id.feed_teaser)
    private val feed_publication: CustomFontTextView = itemView.findViewById(R.id.feed_publication)
    private val feed_share_icon: ImageView = itemView.findViewById(R.id.feed_share_icon)
    private val cme_credits_value: TextView = itemView.findViewById(R.id.cme_credits_value)
    private val cme_duration_value: TextView = itemView.findViewById(R.id.cme_duration_value)

    companion object {
        // applyCreditValue compares eligibility types against this value; only entries with
        // exactly this type produce a credit label.
        val CREDIT_TYPE_CME = "CME"

        fun create(parent: ViewGroup): HomeFeedItemCMEViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_cme_feed, parent, false)
            return HomeFeedItemCMEViewHolder(view)
        }
    }

    override fun setData(data: FeedDataItem?, context: FragmentActivity) {
        // The base call runs first. The rest of the method uses members from the base class, such
        // as feed_image, feed_save_icon, clickListener and selectedData.
        super.setData(data, context)
        data?.let {
            // cme label
            if (!it.cmeCredits.isNullOrEmpty()) {
                ll_cme_label.visibility = View.VISIBLE
                applyCreditValue(
                    it.cmeCredits!!,
                    CREDIT_TYPE_CME,
                    cme_credits_value,
                    cme_duration_value
                )
            } else {
                // With no credits, all three credit views are hidden together.
                cme_credits_value.visibility = View.GONE
                cme_duration_value.visibility = View.GONE
                ll_cme_label.visibility = View.GONE
            }

            val teaserText = if (!it.summary.isNullOrBlank()) {
                it.summary
            } else {
                it.description
            }
            applyText(feed_teaser, teaserText)

            // main image
            var request: GlideRequest<Drawable> = GlideApp.with(context)
                .load(it.imageUrl).placeholder(R.drawable.placeholder_image).fitCenter()
            // Both branches keep the placeholder and fitCenter, and only the error drawable
            // differs. Items whose cmeCredits has entries get the accredited art, and all others
            // get the not-accredited art.
            if (it.cmeCredits.isNullOrEmpty()) {
                request = request.error(R.drawable.ic_cme_fallback_not_acredited)
            } else {
                request = request.error(R.drawable.ic_cme_fallback_accredited)
            }
            request.into(feed_image)


            // Show publication text
            if (it.publicationName.isNullOrBlank()
                || it.publicationName == "null" || it.publicationName == "unknown"
            ) {
                feed_publication.visibility = View.GONE
            } else {
                feed_publication.visibility = View.VISIBLE
                applyText(feed_publication, it.publicationName)
            }

            checkForSavedArticles(it)
            feed_save_icon.setOnClickListener(clickListener)
            feed_share_icon.setOnClickListener(clickListener)
        }
    }

    /**
     * Walks every eligibility entry. Each entry whose type equals creditType and whose credits is
     * non-null writes "<credits> CME", so credits 2 gives "2 CME". When several entries match, the
     * last one wins, and if none match, the credits view is hidden.
     */
    private fun applyCreditValue(
        eligibilityMap: List<Eligibility>,
        creditType: String,
        creditsTextView: TextView,
        durationTextView: TextView
    ) {
        var applied = false
        eligibilityMap.forEach { eligibility ->
            if (eligibility.type.equals(creditType) && eligibility.credits != null) {
                val creditLabelText = "${eligibility.credits} CME"
                applyText(creditsTextView, creditLabelText)
                // The duration is added only if the credits view is visible after applyText, and
                // its value is read from selectedData.cmeDuration. A duration of 30 gives "|  30
                // min", with two spaces after the bar.
                if (creditsTextView.visibility == View.VISIBLE) {
                    selectedData?.let { data ->
                        data.cmeDuration?.let { duration ->
                            val timeLabelText = "|  ${duration} min"
                            applyText(durationTextView, timeLabelText)
                        }
                    }
                }
                applied = true
            }
        }
        if (!applied) {
            creditsTextView.visibility = View.GONE
        }
    }

    // Function which is used to
    // check whether saved article filled
    // will be displayed
    private fun checkForSavedArticles(data: FeedDataItem?) {
        if (data?.isSaved == true) {
            feed_save_icon.setImageResource(R.drawable.ic_save_home_cme_filled)

        } else {
            feed_save_icon.setImageResource(R.drawable.ic_save_home_cme)
        }
    }

}
