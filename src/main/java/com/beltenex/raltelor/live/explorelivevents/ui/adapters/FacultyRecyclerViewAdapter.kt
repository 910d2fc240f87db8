/*
 * RecyclerView adapter with one row per name in a fixed list. Each row is an ItemFacultyBinding
 * wrapped in a FacultyViewHolder that also receives the shared StyleManager, and binding passes in
 * the name at that position.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltenex.raltelor.live.explorelivevents.databinding.ItemFacultyBinding
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.ui.viewholders.FacultyViewHolder

/**
 * Lists the event's faculty names.
 */
class FacultyRecyclerViewAdapter(
    private val faculty: List<String>,
    private val styleManager: StyleManager
) : RecyclerView.Adapter<FacultyViewHolder>() {

    /**
     * parent only supplies layout parameters; RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacultyViewHolder =
        FacultyViewHolder(
            ItemFacultyBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            styleManager
        )

    override fun onBindViewHolder(holder: FacultyViewHolder, position: Int) {
        holder.bind(faculty[position])
    }

    override fun getItemCount(): Int = faculty.size
}
