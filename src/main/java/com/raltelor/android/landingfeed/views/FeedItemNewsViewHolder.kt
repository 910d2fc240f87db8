/*
 * Fills a news card in the landing feed from a FeedDataItem, on top of the shared binding in
 * FeedItemGenBaseViewHolder.setData, which runs first. The card shows a formatted publish date, a
 * teaser body, a publication line and an optional content-type badge. The static create factory
 * inflates the feed_news_card layout that the holder's view lookups expect.
 */
package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.raltelor.android.R
import com.raltelor.android.homescreen.util.DateUtils
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.FeedThirdPartyItem
import com.raltelor.android.landingfeed.util.HomeFeedContentTypeLabelHelper
import com.welrafen.wbmdcommons.customviews.CustomFontTextView

class FeedItemNewsViewHolder(itemView: View) : FeedItemGenBaseViewHolder(itemView) {

    private val publicationLabel: CustomFontTextView = itemView.findViewById(R.id.publication_label)
    private val dateView: CustomFontTextView = itemView.findViewById(R.id.date)
    private val contentBody: CustomFontTextView = itemView.findViewById(R.id.content_body)
    /**
     * The badge view is nullable because the lookup is not guaranteed to find it;
     * setNewsContentTypeLabel does nothing when it is null.
     */
    private val contentTypeLabel: ImageView? = itemView.findViewById(R.id.iv_content_type_label)

    override fun setData(data: FeedDataItem?, activity: FragmentActivity) {
        super.setData(data, activity)
        data?.let {
            if (!it.publishDate.isNullOrBlank()) {
                applyText(dateView, DateUtils.getDateWithMonth(it.publishDate))
            } else {
                dateView.visibility = View.GONE
            }

            // Summary wins over description. A blank summary such as "  " falls back to
            // description, even if description is blank too.
            val textStr = if (!it.summary.isNullOrBlank()) it.summary else it.description

            applyText(contentBody, textStr)


            // Third-party items show their formatted title in the publication slot instead of a
            // publication name.
            if (data is FeedThirdPartyItem) {
                applyText(publicationLabel, data?.formattedTitle)
            } else {
                applyText(publicationLabel, data?.publicationName)
            }

            setNewsContentTypeLabel(it.contentType)

        }
    }

    override val mainImageFallback: Int?
        get() = R.drawable.news_feed_fallback

    companion object {
        fun create(parent: ViewGroup): FeedItemNewsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_news_card, parent, false)
            return FeedItemNewsViewHolder(view)
        }
    }

    /**
     * The helper maps the content type to a drawable. A null result hides the badge, so a recycled
     * view does not keep the icon of the item it showed before.
     */
    private fun setNewsContentTypeLabel(contentType: String?) {
        contentTypeLabel?.apply {
            val drawableResId = HomeFeedContentTypeLabelHelper.getContentTypeDrawableRes(contentType)
            if (drawableResId != null) {
                setImageResource(drawableResId)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
