package com.raltelor.android.contentviewer.interfaces

/** A tap on the row at [position] of a data list (written from its callers: the settings lists). */
interface IDataListItemClickListener {
    fun onDataListItemClicked(position: Int)
}
