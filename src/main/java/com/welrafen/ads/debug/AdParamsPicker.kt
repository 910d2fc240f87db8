/*
 * Holds the fixed Pos entries offered by the debug pickers, sorted by posValue, and maps text from
 * the Pos field back to one of them.
 */
package com.welrafen.ads.debug

import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder

private val PosValues: List<Pos> = listOf<Pos>(
	PosBuilder.inline(),
	PosBuilder.stickyAdhesive(),
	PosBuilder.homeFeed(),
	PosBuilder.nativeUnderDrug(),
	PosBuilder.resourceBox(),
	PosBuilder.podcastSponsoredEpisode(),
	PosBuilder.interScrollerAd(),
	PosBuilder.drugSubsectionsFirstAdLeaderboard(),
	PosBuilder.topPicks904(),
	PosBuilder.topPicks906(),
	PosBuilder.topPicks907(),
	PosBuilder.suggestedForYou916(),
	PosBuilder.suggestedForYou917(),
	PosBuilder.aiScreen()
).sortedBy { it.posValue }

internal val posValues: List<Pos>
	get() = PosValues

internal fun String.toPos(): Pos? {
	for (i in PosValues.indices) {
		// Returns the first entry whose posValue equals the text parsed as an Int; when no entry
		// matches, the loop ends and null is returned.
		if (PosValues[i].posValue == this.toIntOrNull()) {
			return PosValues[i]
		}
	}
	return null
}
