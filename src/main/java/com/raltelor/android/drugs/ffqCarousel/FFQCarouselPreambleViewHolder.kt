/*
 * Hosts the preamble in a RecyclerView row through a ComposeView. create builds the holder, and
 * onBind replaces the view's content with the themed preamble on each bind.
 */
package com.raltelor.android.drugs.ffqCarousel

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.theme.RaltelorTheme

class FFQCarouselPreambleViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView) {
    companion object {
        fun create(parent: ViewGroup) =
            FFQCarouselPreambleViewHolder(ComposeView(parent.context))
    }

    fun onBind(isVisible : Boolean) {

        composeView.setContent {
            RaltelorTheme {
                FFQCarouselPreamble(isVisible)
            }
        }
    }
}
