/*
 * Binds one faculty name to a RecyclerView row and gives the row's data-binding layout the shared
 * StyleManager.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.beltenex.raltelor.live.explorelivevents.databinding.ItemFacultyBinding
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager

class FacultyViewHolder(
    val binding: ItemFacultyBinding,
    val styleManager: StyleManager
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(faculty: String) {
        with(binding) {
            // The style manager is set again on every bind, so recycled rows always get the
            // holder's own instance.
            this.styleManager = this@FacultyViewHolder.styleManager
            this.facultyName.text = faculty
        }
    }
}
