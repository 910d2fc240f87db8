/*
 * Tests whether a count is above zero; zero and negatives give false.
 */
package com.raltelor.android.search.ui.screen

private fun isPositiveCount(it: Int) = (it > 0)
