package com.raltelor.android.reference.interfaces

import android.widget.TextView
import com.raltelor.android.contentviewer.CrossLink

/** A screen that opens the cross links of its article text itself. */
interface CrossLinkListener {
    fun onLinkClicked(view: TextView, link: CrossLink)
}
