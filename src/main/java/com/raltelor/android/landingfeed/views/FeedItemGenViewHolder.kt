/*
 * Binds the compact general feed card, adding an update date and a body line to the shared fields
 * bound by FeedItemGenBaseViewHolder. setData runs the base binding first, then picks the body
 * text by feed item type. Reference items show a labelled update date and the byline, while other
 * items show the body or, if that is blank, the publication name.
 */
package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.raltelor.android.R
import com.raltelor.android.homescreen.util.DateUtils
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.util.FeedUtils
import com.welrafen.wbmdcommons.customviews.CustomFontTextView
import java.util.Locale

class FeedItemGenViewHolder(itemView: View) : FeedItemGenBaseViewHolder(itemView) {

    companion object {

        fun create(parent: ViewGroup): FeedItemGenViewHolder {
            return FeedItemGenViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.home_card_gen_compact, parent, false)
            )
        }
    }

    private val update_date: CustomFontTextView = itemView.findViewById(R.id.update_date)
    private val content_body: CustomFontTextView = itemView.findViewById(R.id.content_body)
    /**
     * With no fallback drawable, an item without an image URL shows no image.
     */
    override val mainImageFallback: Int? = null

    override fun setData(data: FeedDataItem?, activity: FragmentActivity) {
        super.setData(data, activity)
        data ?: return
        // Reset on every bind so a recycled row does not keep the date from an earlier reference
        // item.
        update_date.visibility = View.GONE

        when (FeedUtils.getFeedItemType(data)?.lowercase(Locale.getDefault())) {
            "reference" -> {
                if (data.updatedDate.isNullOrBlank())
                    update_date.visibility = View.GONE
                else
                    applyText(
                        update_date,
                        "${mContext!!.resources.getString(R.string.update_label)} ${DateUtils.getDate(data.updatedDate)}"
                    )
                applyText(content_body, data.byLine)
            }
            else -> {
                // A blank body falls back to the publication name, and applyText hides the view
                // when both are blank.
                if (data.body.isNullOrBlank())
                    applyText(content_body, data.publicationName)
                else
                    applyText(content_body, data.body)
            }
        }
    }
}
