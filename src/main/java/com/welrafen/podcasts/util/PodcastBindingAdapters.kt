/*
 * Data binding adapters that turn layout attributes into view state: visibility from ad status or
 * nullable flags, Glide image loads, rounded corners, bookmark and download icons, and HTML
 * descriptions with blue links. Image loads go through the generated GlideApp API. The HTML
 * adapter strips image tags with getRemoveImgTags and recolors anchors with HtmlFormatter before
 * the text is shown.
 */
package com.welrafen.podcasts.util

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.podcasts.R

@BindingAdapter("setAdDividerVisibility")
fun setAdDividerVisibility(
    view: View,
    adContainer: AdContainer?,
) {
    // Only a container whose status is loaded shows the divider; a null container or any other
    // status hides it.
    view.visibility = if (adContainer?.status == AdStatus.loaded) View.VISIBLE else View.GONE
}

@BindingAdapter("setViewVisibility")
fun setViewVisibility(view: View, isVisible: Boolean?) {
    // A null flag counts as false and hides the view.
    view.setVisibility(isVisible == true)
}

@BindingAdapter("imageUrl")
fun loadImageUrl(view: ImageView, url: String?) {
    loadImage(view, url, R.drawable.podcast_placeholder_img)
}

/**
 * Shared by the two URL adapters, which differ only in placeholder; dontAnimate shows the image
 * without a crossfade.
 */
private fun loadImage(
    view: ImageView,
    url: String?,
    resId: Int,
) {
    GlideApp.with(view.context)
        .load(url)
        .dontAnimate()
        .placeholder(resId)
        .into(view)
}

@BindingAdapter("featuredImageUrl")
fun loadFeaturedImageUrl(view: ImageView, url: String?) {
    loadImage(view, url, R.drawable.podccast_featured_placeholder_img)
}

/**
 * There is no placeholder here, and the view is made visible on success, so a view hidden in the
 * layout appears only once its image is ready; a failure leaves its visibility unchanged.
 */
@BindingAdapter("circularImageUrl")
fun loadCircularImageUrl(view: ImageView, url: String?) {
    GlideApp.with(view.context)
        .load(url)
        .dontAnimate()
        .circleCrop()
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                view.setVisibility(true)
                // Returning false from both callbacks lets Glide go on to set the result on the
                // view itself.
                return false
            }
        })
        .into(view)
}


@BindingAdapter("cornerRadius")
fun cornerRadius(view: ShapeableImageView, cornerRadius: Int?) {
    // A null radius leaves the shape untouched; otherwise the current shape is copied, and only
    // its corners are changed to rounded, using the value passed through Util.dpToPixel.
    cornerRadius?.let {
        val shapeAppearanceModel = view.shapeAppearanceModel
        view.shapeAppearanceModel = shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, Util.dpToPixel(view.context, it))
            .build()
    }
}

@BindingAdapter("setSaved")
fun setSavedIcon(view: ImageView, isSaved: Boolean) {
    view.setImageResource(if (isSaved) R.drawable.ic_baseline_bookmark_24 else R.drawable.ic_outline_bookmark_border_24)
}

@BindingAdapter("setDownloaded")
fun setDownloadedIcon(view: ImageView, isDownloaded: Boolean) {
    view.setImageResource(if (isDownloaded) R.drawable.ic_baseline_check_circle_24 else R.drawable.circle_download)
}

@BindingAdapter("setHtmlText")
fun setHtmlText(textView: TextView, text: String?) {
    // Null or blank text returns early and leaves whatever text the view already shows.
    if (!text.isNullOrBlank()) {
        // The backreference requires a closing tag with the same name, e.g. <b>x</b> matches but
        // <b>x</i> does not.
        val htmlPattern = "<([A-Za-z][A-Za-z0-9]*)\\b[^>]*>(.*?)</\\1>".toRegex()
        val textWithoutImgTags = text.getRemoveImgTags()
        // A two-line view gets compact HTML with colored links only, with no Linkify pass and no
        // movement method, so its links are not clickable.
        if (textView.maxLines == 2) {
            val spannedText = Html.fromHtml(textWithoutImgTags, Html.FROM_HTML_MODE_COMPACT)
            textView.text = HtmlFormatter.changeHyperlinkColor(spannedText, ContextCompat.getColor(textView.context, R.color.link_blue))
        } else {
            val formatText = Html.fromHtml(textWithoutImgTags, Html.FROM_HTML_MODE_LEGACY)
            val linkedText = HtmlFormatter.changeHyperlinkColor(formatText, ContextCompat.getColor(textView.context, R.color.link_blue))
            textView.text = linkedText
            // The mask adds email, phone and map links. Web URLs are not included. Linkify removes
            // the URL spans the text already had, so the anchors from the HTML are set again.
            Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES)
            (textView.text as? Spannable)?.let { shown ->
                linkedText.getSpans(0, linkedText.length, URLSpan::class.java).forEach {
                    // Each anchor is placed again at its offsets in linkedText, which match the
                    // shown text because both hold the same characters.
                    shown.setSpan(it, linkedText.getSpanStart(it), linkedText.getSpanEnd(it), linkedText.getSpanFlags(it))
                }
            }
            // Links become tappable only when the raw text holds a matched tag pair and also
            // contains the literal "<a href=", e.g. <a href="u">Site</a>.
            if (htmlPattern.containsMatchIn(text) && text.contains("<a href=")) {
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
