/*
 * Shows a subscribed show as its cover bitmap, or as its title text when the bitmap is not shown.
 * onBind looks up both views and starts a Glide bitmap load into a custom target. The target's
 * callbacks then choose which of the two views is visible, so once a callback has run only one of
 * them shows.
 */
package com.welrafen.podcasts.ui.show

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.ui.base.PodcastShowBaseViewHolder

class PodcastShowSubscribedViewHolder(itemView: View) : PodcastShowBaseViewHolder(itemView) {
    private var showTitle: TextView? = null
    private var showImage: ImageView? = null

    override fun onBind(podcastShow: PodcastShowRow?) {
        super.onBind(podcastShow)
        // These views are looked up again on every bind. If an id is missing, the field is null
        // and the helpers below leave that view alone.
        showTitle = itemView.findViewById(R.id.show_title)
        showImage = itemView.findViewById(R.id.show_image)
        showImage?.let {
            Glide.with(itemView.context)
                    .asBitmap()
                    .load(podcastShow?.image)
                    .into(object : CustomViewTarget<ImageView, Bitmap>(it) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            showTitleView(podcastShow)
                        }

                        // Called when Glide clears this request, for example when the view is
                        // reused for another load, so the title is shown instead of a stale image.
                        override fun onResourceCleared(placeholder: Drawable?) {
                            showTitleView(podcastShow)
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showImageView(resource)
                        }
                    })
        }
    }

    private fun showTitleView(podcastShow: PodcastShowRow?) {
        // A null row or a null title gives empty text rather than a leftover title.
        showTitle?.text = podcastShow?.title ?: ""
        showTitle?.visibility = View.VISIBLE
        showImage?.visibility = View.GONE
    }

    private fun showImageView(resource: Bitmap) {
        showImage?.setImageBitmap(resource)
        showTitle?.visibility = View.GONE
        showImage?.visibility = View.VISIBLE
    }
}
