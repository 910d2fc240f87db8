/*
 * Returns the fragment's arguments bundle when invoked, and throws IllegalStateException if none
 * were set.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

class EventsFragmentNavArgs(
    private val fragment: Fragment
) : () -> Bundle {

    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")

}
