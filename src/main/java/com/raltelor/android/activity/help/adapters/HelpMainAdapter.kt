/*
 * Supplies one title row per HelpMainItem to an ArrayAdapter, reusing row views through a
 * ViewHolder kept in each view's tag. getCount and getItem read mItems directly, so setItems swaps
 * the list and notifyDataSetChanged makes the list redraw from it.
 */
package com.raltelor.android.activity.help.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.raltelor.android.R
import com.raltelor.android.activity.help.models.HelpMainItem

class HelpMainAdapter(mContext: Context, var mItems: List<HelpMainItem>) :
    ArrayAdapter<HelpMainItem>(mContext, 0, mItems) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: HelpMainAdapter.ViewHolder
        var convertView = convertView
        // A new row is inflated and its TextView looked up once, then cached in the tag; a reused
        // row reads the holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.single_textview_row_no_arrow, parent, false)
            holder = ViewHolder()
            holder.textTitle = convertView.findViewById<View>(R.id.rowTitle) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as HelpMainAdapter.ViewHolder
        }
        val item: HelpMainItem? = getItem(position)
        holder.textTitle.text = item?.title
        return convertView!!
    }

    override fun getCount(): Int = mItems.size

    override fun getItem(position: Int): HelpMainItem? = mItems[position]

    fun setItems(items: List<HelpMainItem>) {
        mItems = items
        notifyDataSetChanged()
    }

    inner class ViewHolder {
        lateinit var textTitle: TextView
    }
}
