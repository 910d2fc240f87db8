/*
 * Binds one added-topic row: tapping the icon reports a removal to the ItemClickListener, and
 * pressing down on the dash handle asks the DragListener to drag this holder so the topics can be
 * reordered.
 */
package com.raltelor.android.topic

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.databinding.LayoutAddedTopicBinding
import com.raltelor.android.db.model.FeedMasters

class AddedTopicViewHolder(val binding: LayoutAddedTopicBinding, val clickListener: ItemClickListener,val dragListener : DragListener) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(feedMasters: FeedMasters, position: Int) {
        binding.feed = feedMasters
        binding.ivIcon.setOnClickListener {
            clickListener.onTopicRemoved(position, feedMasters)
        }
        binding.ivIconDash.setOnTouchListener { view, motionEvent ->
            if(motionEvent.actionMasked == MotionEvent.ACTION_DOWN){
                dragListener.startDrag(this)
            }
            // Returning false leaves the touch unconsumed, so the view's other touch handling
            // still receives it.
            false
        }
    }

    fun hideDragBtn(hide: Boolean) {
        binding.ivIconDash.visibility = if(hide) View.GONE else View.VISIBLE
    }

    fun hideDivider(hide: Boolean) {
        binding.dividerLine.visibility = if(hide) View.GONE else View.VISIBLE
    }

}
