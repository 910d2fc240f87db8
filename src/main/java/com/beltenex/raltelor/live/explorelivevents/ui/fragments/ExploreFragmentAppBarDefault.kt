/*
 * Always returns false, a stateless Boolean default for the explore fragment's app bar.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

object ExploreFragmentAppBarDefault : () -> Boolean {
    override fun invoke(): Boolean = false
}
