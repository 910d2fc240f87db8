/*
 * Returns the same fragment it was built with on every call.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
