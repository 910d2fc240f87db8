package com.raltelor.android.activity

import androidx.fragment.app.Fragment

/** Base of the content index (table of contents) pages, whose rows report taps. Written from its callers. */
abstract class AbstractIndexFragment : Fragment() {

    /** Told which index row was tapped, with the positions of the formulary and pricing rows (-1: none). */
    interface OnListItemClickListener {
        fun onListItemClick(position: Int, formularyViewId: Int, rxDrugViewId: Int)
    }
}
