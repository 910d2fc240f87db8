/*
 * Parcelable IExploreImages implementation holding one drawable resource id, which defaults to a
 * bundled background drawable.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.os.Parcelable

import com.beltenex.raltelor.live.explorelivevents.R
import kotlinx.parcelize.Parcelize

@Parcelize
class ExploreImagesContainer(
  override var exploreTitleBackgroundImage: Int = R.drawable.explore_bg
) : IExploreImages, Parcelable
