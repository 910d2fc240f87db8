/*
 * Wraps the inflated ad container layout as a RecyclerView holder that list adapters fill with ads
 * through AdListViewHolderSupport, whose default bindAd does the work. create inflates the layout
 * without attaching it to the parent and sets the divider's visibility. It applies the divider's
 * margins only when the divider is not GONE.
 */
package com.welrafen.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.ads.databinding.BaseAdContainerLayoutBinding
import com.welrafen.ads.list.AdListViewHolderSupport
import com.welrafen.ads.model.AdContainer

class BaseAdViewHolder(override val binding: BaseAdContainerLayoutBinding) :
    RecyclerView.ViewHolder(binding.root), AdListViewHolderSupport {
    override val parentView: View = binding.root
    override var adPos: Int = -1

    override fun bindAd(adContainer: AdContainer?, enablePlaceHolder: Boolean, isFirstOrLastAdInTheList: Boolean, position: Int) {
        super.bindAd(adContainer, enablePlaceHolder, isFirstOrLastAdInTheList, position)
    }

    fun setMargins(leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) {
        (binding.adItemDivider.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            binding.adItemDivider.requestLayout()
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            dividerVisibility: Int = View.GONE,
            leftMargin: Int = 0,
            topMargin: Int = 0,
            rightMargin: Int = 0,
            bottomMargin: Int = 0
        ): BaseAdViewHolder {
            val binding = BaseAdContainerLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.adItemDivider.visibility = dividerVisibility
            return BaseAdViewHolder(binding).apply {
                // For example, create(parent, View.VISIBLE, 16) gives the divider a left margin of
                // 16 and 0 on the other sides.
                if (dividerVisibility != View.GONE) setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            }
        }
    }
}
