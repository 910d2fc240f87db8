/*
 * Shows a list of image URLs, one image_item view per URL, and loads each one with Glide over a
 * placeholder. Every image shares the single click listener passed to the adapter.
 */
package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.welrafen.podcasts.util.GlideApp

class InlineImageViewerAdapter(
    private val imageUrls: List<String>,
    private val clickListener: View.OnClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_item, parent, false)

        return InlineImageViewHolder(view, clickListener)
    }

    override fun getItemCount() = imageUrls.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder always creates an InlineImageViewHolder, so this check passes for
        // every holder it made.
        if (holder is InlineImageViewHolder) {
            holder.onBind(imageUrls[position])
        }
    }

    class InlineImageViewHolder(itemView: View, private val clickListener: View.OnClickListener) :
        RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.content_image)

        init {
            // The listener is set once per holder in init rather than on each bind, because it
            // never changes.
            imageView.setOnClickListener(clickListener)
        }

        fun onBind(url: String) {
            // dontAnimate turns off Glide's transition animation, so the loaded image replaces the
            // placeholder directly.
            GlideApp.with(imageView.context)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.placeholder_image).into(itemView.findViewById<ImageView>(R.id.content_image))
        }
    }
}
