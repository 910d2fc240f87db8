/*
 * Gives Spinner a one-call way to hear selections: it replaces any earlier item-selected listener
 * with one that forwards each valid position to a callback.
 */
package com.welrafen.decisionpoint.extensions

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

/** Calls [onPicked] with the position of each item the spinner selects. */
fun Spinner.onItemPicked(onPicked: (Int) -> Unit) {
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Guards the callback so it only ever receives a usable index.
            if (position != AdapterView.INVALID_POSITION) {
                onPicked(position)
            }
        }

        // A cleared selection calls nothing.
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
