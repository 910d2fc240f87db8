/*
 * Holds the color ints that the ad views draw with. Most come from attributes of the ad theme
 * selected in AdSettings, which the base class applies to the context's theme before each lookup.
 * A few come from fixed color resources. All are read once at construction, except the top
 * separator color, which is resolved on each call.
 */
package com.welrafen.ads.utils.adstyle

import android.content.Context
import com.welrafen.ads.R
import com.welrafen.ads.utils.SingletonHolder

@Suppress("MemberVisibilityCanBePrivate")
internal class WBMDAdColor private constructor(context: Context) : WBMDAdBaseStyle() {

	/**
	 * The constructor is private, so instances come only through this companion, which is handed
	 * the constructor reference.
	 */
	companion object : SingletonHolder<WBMDAdColor, Context>(::WBMDAdColor)

	// Alerts
	var brandAlertBackgroundColor = context.colorFromAttr(R.attr.brandAlertBackgroundColor)
	var brandAlertTextColor = context.colorFromAttr(R.attr.brandAlertTextColor)

	// Base Ad
	var defaultAdLabelTextColor = context.colorFromAttr(R.attr.defaultAdLabelTextColor)
	/**
	 * The property drops the "default" prefix, but it reads the defaultAdLabelBackgroundColor
	 * attribute.
	 */
	var adLabelBackgroundColor = context.colorFromAttr(R.attr.defaultAdLabelBackgroundColor)
	var backgroundColor = context.colorFromAttr(R.attr.backgroundColor)
	/**
	 * This is a function, so the color is resolved on every call through the captured context, not
	 * at construction. Passing true reads topSeparatorColor, and false reads
	 * defaultTopSeparatorColor.
	 */
	var topSeparatorColor: (Boolean) -> Int = {
		when(it) {
			true -> context.colorFromAttr(R.attr.topSeparatorColor)
			else -> context.colorFromAttr(R.attr.defaultTopSeparatorColor)
		}
	}
	var typeLabelTextColor = context.colorFromAttr(R.attr.typeLabelTextColor)

	// Graphic Ad Colors
	var graphicAdBackgroundColor = context.colorFromAttr(R.attr.graphicAdBackgroundColor)
	var graphicAdBorderColor = context.colorFromAttr(R.attr.graphicAdBorderColor)
	var graphicAdDefaultTextColor = context.colorFromAttr(R.attr.graphicAdDefaultTextColor)
	var graphicAdMediumGray = context.colorFromAttr(R.attr.graphicAdMediumGray)
	var graphicAdButtonColor = context.colorFromAttr(R.attr.graphicAdButtonColor)
	var graphicAdButtonTextColor = context.colorFromAttr(R.attr.graphicAdButtonTextColor)

	// Clear
	var clear = context.colorFromId(R.color.transparent)

	// Manufacturer Ad Colors
	var manufacturersLabelColor = context.colorFromAttr(R.attr.manufacturersLabelColor)
	var manufacturersTitleColor = context.colorFromAttr(R.attr.manufacturersTitleColor)
	var manufacturersBodyColor = context.colorFromAttr(R.attr.manufacturersBodyColor)

	// Video Ad Colors
	var videoTitleColor = context.colorFromAttr(R.attr.videoTitleColor)
	var videoBodyColor = context.colorFromAttr(R.attr.videoBodyColor)
	/**
	 * This comes from a color resource rather than a theme attribute, so it is the same whichever
	 * ad theme is selected. The sponsored episode job code uses the same resource.
	 */
	var videoJobCodeColor = context.colorFromId(R.color.grey_color)

	// Sponsored Episode Ad Colors
	var sponsoredEpisodeAdTitleColor = context.colorFromAttr(R.attr.sponsoredEpisodeTitleColor)
	var sponsoredEpisodeAdLabelColor = context.colorFromAttr(R.attr.sponsoredEpisodeAdLabelColor)
	var sponsoredEpisodeJobCodeColor = context.colorFromId(R.color.grey_color)

	// Defaults
	var defaultTextColor = context.colorFromAttr(R.attr.defaultTextColor)
	var linkColor = context.colorFromId(R.color.link_blue)
	var mediumGray = context.colorFromId(R.color.medium_gray)
	var titleTextColor = context.colorFromAttr(R.attr.nativeTitleColor)
}
