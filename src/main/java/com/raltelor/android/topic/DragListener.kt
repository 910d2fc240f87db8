package com.raltelor.android.topic

import androidx.recyclerview.widget.RecyclerView

/**
 * Called on ACTION_DOWN of an added topic's drag handle.
 */
interface DragListener {
    /**
    Starts dragging the given view holder
     */
    fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
