/*
 * Feeds a Spinner a list of strings, drawing the closed spinner with one row layout and the open
 * list with another. setItems swaps the whole list and refreshes the spinner, and setTitle writes
 * the spinner's prompt.
 */
package com.welrafen.decisionpoint.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.TextView
import com.welrafen.decisionpoint.R

/**
 * Lists category names in a spinner; [setTitle] names the list in the spinner's prompt.
 */
class CategorySpinnerAdapter(private val spinner: Spinner) : BaseAdapter() {

    /**
     * Changes made straight to this list show only after notifyDataSetChanged, which setItems
     * calls for you.
     */
    val items: ArrayList<String> = ArrayList()

    fun setItems(list: List<String>) {
        // Clearing first replaces the list instead of appending, and duplicate names are kept as
        // separate rows.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setTitle(title: String) {
        spinner.prompt = title
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): String = items[position]

    /**
     * The position doubles as the id, so an id names a different item after setItems.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(R.layout.row_spinner_title, position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(R.layout.row_spinner_dropdown, position, convertView, parent)

    private fun bind(layout: Int, position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as it is, and only its text is rewritten below.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
        (view as TextView).text = items[position]
        return view
    }
}
