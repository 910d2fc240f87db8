/*
 * Binds the shared parts of a general feed card: row visibility, main image, save icon, title and
 * the click handlers. setData runs on each bind and stores the item and activity. The single click
 * listener later reads these to reach the activity-scoped LandingFeedViewModel for save, open and
 * share. Subclasses provide mainImageFallback, a drawable resource used when an item has no image
 * URL, and bind their own extra fields after calling setData.
 */
package com.raltelor.android.landingfeed.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.landingfeed.viewmodel.LandingFeedViewModel
import com.raltelor.android.utils.FallbackNewsImageUrlProvider
import com.welrafen.wbmdcommons.customviews.CustomFontTextView
import com.welrafen.podcasts.util.GlideApp

abstract class FeedItemGenBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val root_layout: View = itemView.findViewById(R.id.root_layout)
    var content_image: ImageView = itemView.findViewById(R.id.content_image)
    private val content_image_body: CardView? = itemView.findViewById(R.id.content_image_body)
    private val content_save: ImageView = itemView.findViewById(R.id.iv_save)
    private val content_title: CustomFontTextView = itemView.findViewById(R.id.content_title)
    private val fallbackImageProvider = FallbackNewsImageUrlProvider.getInstance()
    private var selectedData: FeedDataItem? = null
    /**
     * Row height saved before a collapse and restored on the next bind that has content; null
     * means the row is not collapsed.
     */
    private var expandedHeight: Int? = null
    private val content_share: ImageView = itemView.findViewById(R.id.iv_share)
    var mContext: FragmentActivity? = null

    abstract val mainImageFallback: Int?

    open fun setData(data: FeedDataItem?, activity: FragmentActivity) {
        // Starting hidden means a null item leaves the row GONE.
        root_layout.visibility = View.GONE
        if (data != null) {
            // Nothing to show: collapse the row
            if (data.contentId.isNullOrBlank() && data.category.isNullOrBlank()) {
                // Only the first collapse stores the height, so repeated collapses of a recycled
                // row cannot overwrite the real value with 1.
                if (expandedHeight == null) expandedHeight = root_layout.layoutParams.height
                root_layout.layoutParams.height = 1
                return
            }
            selectedData = data
            mContext = activity
            root_layout.visibility = View.VISIBLE
            // Example: a row laid out with WRAP_CONTENT is collapsed to 1 px, and the next item
            // that has a content ID gets WRAP_CONTENT back; requestLayout makes the changed
            // layoutParams take effect.
            expandedHeight?.let { height ->
                root_layout.layoutParams.height = height
                expandedHeight = null
                root_layout.requestLayout()
            }

            // The image is hidden for third-party items and when there is neither a non-blank URL
            // nor a fallback resource.
            if (data.isThirdPartyContent == true || isMainImageWFallbackNotPresent(data)) {
                content_image_body?.visibility = View.GONE
                content_image.visibility = View.GONE
            } else {
                content_image_body?.visibility = View.VISIBLE
                content_image.visibility = View.VISIBLE
                // Any non-null URL goes to Glide, even a blank one when a fallback exists; only a
                // null URL shows the fallback drawable, after clearing any pending Glide request
                // so an earlier load cannot replace it.
                data.imageUrl?.let { imageUrl ->
                    loadImage(activity, imageUrl)
                } ?: mainImageFallback?.let { imageRes ->
                    GlideApp.with(activity).clear(content_image)
                    content_image.setImageResource(imageRes)
                }
            }

            if (FeedUtils.getFeedItemType(data) == null) {
                content_save.visibility = View.GONE
            } else {
                // Save icon rules, checked in order: reference items show it only for the exact
                // categories Anatomy, Procedure or Condition; special and promo items hide it; any
                // other type shows it. Example: a type of "PROMO" fails the special check,
                // lowercases to "promo" and is hidden.
                when {
                    FeedUtils.getFeedItemType(data)?.lowercase() == "reference" -> {
                        data.category?.let { category ->
                            if (category == "Anatomy" || category == "Procedure" || category == "Condition") {
                                content_save.visibility = View.VISIBLE
                            } else {
                                content_save.visibility = View.GONE
                            }
                        } ?: run { content_save.visibility = View.GONE }
                    }
                    FeedUtils.getFeedItemType(data).equals("special", ignoreCase = true) -> {
                        content_save.visibility = View.GONE
                    }
                    FeedUtils.getFeedItemType(data)?.lowercase() != "promo" -> {
                        content_save.visibility = View.VISIBLE
                    }
                    else -> {
                        content_save.visibility = View.GONE
                    }
                }
            }

            // A blank title falls back to the headline, and applyText hides the view if that is
            // blank too.
            if (data.title.isNullOrBlank()) {
                applyText(content_title, data.headline)
            } else {
                applyText(content_title, data.title)
            }
            checkForSavedArticles(data)

            // Listeners are set on every bind and read selectedData at click time, so they act on
            // the latest stored item.
            content_save.setOnClickListener(clickListener)
            root_layout.setOnClickListener(clickListener)
            content_share.setOnClickListener(clickListener)
        }
    }

    /**
     * True only when there is no usable URL and the subclass gives no fallback drawable.
     */
    private fun isMainImageWFallbackNotPresent(data: FeedDataItem): Boolean {
        return data.imageUrl.isNullOrBlank() && mainImageFallback == null
    }

    private fun checkForSavedArticles(data: FeedDataItem) {
        // A null isSaved counts as not saved.
        if (data.isSaved == true) {
            content_save.setImageResource(R.drawable.ic_save_fill)
        } else {
            content_save.setImageResource(R.drawable.ic_save_empty)
        }
    }

    /**
     * Hides the view for null or blank text, so a recycled row does not keep text from an earlier
     * item.
     */
    protected fun applyText(textView: TextView, text: CharSequence?) {
        if (text.isNullOrBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    private fun loadImage(activity: FragmentActivity, imageUrl: String) {
        // Shows a placeholder while loading. If the load fails, Glide tries the next URL from the
        // fallback provider, and if that fails too, it shows the subclass fallback drawable or the
        // placeholder.
        GlideApp.with(activity)
            .load(imageUrl)
            .dontAnimate()
            .placeholder(R.drawable.placeholder_image)
            .fitCenter()
            .error(
                GlideApp.with(activity)
                    .load(fallbackImageProvider.getNextImageUrl())
                    .dontAnimate()
                    .fitCenter()
                    .error(mainImageFallback ?: R.drawable.placeholder_image)
            )
            .into(content_image)
    }

    private val clickListener = View.OnClickListener { view ->
        val viewModel: LandingFeedViewModel = selectedData?.let {
            mContext?.let { context ->
                ViewModelProvider(
                    context
                ).get(LandingFeedViewModel::class.java)
            }
        }
            ?: return@OnClickListener
        when (view.id) {
            // adapterPosition is read at click time, so it reflects the row's current position in
            // the adapter.
            R.id.iv_save -> viewModel.saveFeedItem(
                data = selectedData!!,
                activity = mContext!!,
                position = adapterPosition
            )

            R.id.root_layout -> viewModel.launchFeedItem(
                data = selectedData!!,
                activity = mContext!!,
                position = adapterPosition
            )

            R.id.iv_share -> viewModel.shareFeedItem(data = selectedData!!,activity = mContext!!)
        }
    }
}
