/*
 * Always returns false, a stateless Boolean default for the events fragment's app bar.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

object EventsFragmentAppBarDefault : () -> Boolean {
    override fun invoke(): Boolean = false
}
