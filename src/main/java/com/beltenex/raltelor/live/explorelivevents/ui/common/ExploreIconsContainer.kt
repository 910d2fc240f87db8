/*
 * Parcelable data class implementing IExploreIcons with two drawable resource ids, each defaulting
 * to a bundled drawable.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.os.Parcelable

import com.beltenex.raltelor.live.explorelivevents.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExploreIconsContainer(
  override var navIcon: Int = R.drawable.ic_arrow_up,
  override var tickIcon: Int = R.drawable.ic_done
) : IExploreIcons, Parcelable
