/*
 * Wraps a given row view with no binding or behavior of its own.
 */
package com.raltelor.android.topic

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)
