/*
 * Binds a LineItem to an error-message row, showing its text and indenting it.
 */
package com.raltelor.android.drugs.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.raltelor.android.util.Util

class ErrorMessageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    var message: TextView = view.findViewById(R.id.text_view_error_message)

    fun bind(item: LineItem?) {
        message.text = item?.text
        // For a null item, the text is cleared and the earlier padding stays. For example,
        // indentation 2 gives a 20dp left padding, converted to pixels.
        item?.let {
            // Indent by 10dp per indentation level
            view.setPadding(
                Util.dpToPixel(itemView.context, it.indentation * 10)
                    .toInt(), 0, 0, 0
            )
        }
    }
}
