/*
 * Binds one topic tab by setting its name and then styling it either as the edit button or as a
 * selectable topic. Views are looked up again on every bind. Each bind replaces the click listener
 * and resets the colours and background, because recycled holders can move between the edit role
 * and the topic role.
 */
package com.raltelor.android.topic.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.db.model.FeedMasters

/**
 * View Holder class for the horizontal topic adapter
 */
class HorizontalTopicViewHolder(itemView: View, private val listener: TopicClickListener?)
    : RecyclerView.ViewHolder(itemView) {

    private var ivEditIcon: ImageView? = null
    private var tvTopic: TextView? = null

    fun onBind(position: Int, data: FeedMasters, isSelected: Boolean = false, isEditButton: Boolean = false) {
        tvTopic = itemView.findViewById(R.id.tvTopic)
        tvTopic?.let {
            // A null name shows as empty text.
            it.text = data.specilatyName ?: ""
        }
        ivEditIcon = itemView.findViewById(R.id.ivEditIcon)
        if (isEditButton) {
            ivEditIcon?.visibility = View.VISIBLE
            itemView.apply {
                setOnClickListener {
                    listener?.onTopicEdit()
                }
                // The edit tab uses its own text colour, topicEditTxt.
                findViewById<TextView>(R.id.tvTopic).setTextColor(ContextCompat.getColor(context, R.color.topicEditTxt))
                // Removes any tab drawable left from an earlier topic bind.
                background = null
            }
        } else {
            ivEditIcon?.visibility = View.GONE
            itemView.apply {
                setOnClickListener {
                    // The callback captures the position and data of this bind.
                    listener?.onTopicClicked(position, data)
                }
                // Only the background differs between selected and unselected; the text colour is
                // topicTxt in both cases.
                val (bkg: Drawable?, txt: Int) = if (isSelected) {
                    Pair(ContextCompat.getDrawable(context, R.drawable.topic_btn_active),
                            ContextCompat.getColor(context, R.color.topicTxt))
                } else {
                    Pair(ContextCompat.getDrawable(context, R.drawable.topic_btn_inactive),
                            ContextCompat.getColor(context, R.color.topicTxt))
                }
                background = bkg
                // Resets the colour so a holder that was used as the edit tab loses topicEditTxt.
                tvTopic?.setTextColor(txt)
            }
        }
    }
}
