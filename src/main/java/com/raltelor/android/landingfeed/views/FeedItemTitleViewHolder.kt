/*
 * Binds a title card with a title and a body. For clinical advances items it hides the type label
 * and, only for those items, opens the item's URL in a plain web view when the card is tapped. The
 * create factory inflates home_card_title for this holder.
 */
package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.util.Util
import com.welrafen.wbmdcommons.customviews.CustomFontTextView

class FeedItemTitleViewHolder(itemview: View): RecyclerView.ViewHolder(itemview) {

    fun setData(data: FeedDataItem?, activity: FragmentActivity) {

        // Visibility is set in both branches, so a recycled view never keeps the label state of
        // its previous item.
        if (Util.isClinicalAdvancesItem(data)) {
            itemView.findViewById<CustomFontTextView>(R.id.type_label).visibility = View.GONE
        } else {
            itemView.findViewById<CustomFontTextView>(R.id.type_label).visibility = View.VISIBLE
        }

        applyText(
            itemView.findViewById<TextView>(R.id.content_title),
            data?.title
        )

        applyText(
            itemView.findViewById<TextView>(R.id.content_body),
            data?.body
        )

        // The listener is attached for every item. Taps on items that are not clinical advances,
        // or that have no URL, do nothing.
        itemView.setOnClickListener(View.OnClickListener {
            if (Util.isClinicalAdvancesItem(data)) {
                // The feed item type is passed twice, for two separate parameters of
                // launchPlainWebView, and orEmpty turns a null type into an empty string.
                data?.url?.let { url ->
                    WebviewUtil.launchPlainWebView(
                        activity,
                        url,
                        FeedUtils.getFeedItemType(data).orEmpty(),
                        "",
                        "",
                        "other",
                        FeedUtils.getFeedItemType(data).orEmpty(),
                        1
                    )
                }
            }
        })


    }

    /**
     * Shows the view with the text when it has any non-whitespace character; otherwise it hides
     * the view, so "" and "   " both collapse it.
     */
    private fun applyText(textView: TextView, text: String?) {
        if (!text.isNullOrBlank()) {
            textView.visibility = View.VISIBLE
            textView.text = text
        } else {
            textView.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup): FeedItemTitleViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_card_title, parent, false)
            return FeedItemTitleViewHolder(itemView)
        }
    }
}
