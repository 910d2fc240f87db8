package com.welrafen.registration.view.adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

/**
 * Suggestions that come from the look-up service: shows the list it was last given, unfiltered
 * (the server already matched the typed text).
 */
class ExternalAutoSuggestAdapter(context: Context, resource: Int) : ArrayAdapter<String>(context, resource) {

    private val items = ArrayList<String>()

    fun setData(list: List<String>) {
        items.clear()
        items.addAll(list)
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): String = items[position]

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply {
                values = items
                count = items.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results != null && results.count > 0) notifyDataSetChanged() else notifyDataSetInvalidated()
        }
    }
}
