package com.raltelor.android.landingfeed.repository

import android.content.Context
import com.google.gson.Gson
import com.raltelor.android.R
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.FeedThirdPartyItem
import com.raltelor.android.myinvites.MyInvitationsManager

/** The feed's items as the home's providers shape them. Written from its callers. */
object FeedRepository {

    /** [item] as a third-party news item: the same fields, its publisher's name as its title line. */
    @JvmStatic
    fun toFeedThirdPartyItem(item: FeedDataItem): FeedThirdPartyItem {
        val gson = Gson()
        return gson.fromJson(gson.toJson(item), FeedThirdPartyItem::class.java).apply {
            formattedTitle = item.publicationName ?: item.source
        }
    }

    /**
     * The remote-config feed items placed in feed [feedType] (their first config item's feedType),
     * by position; null when there are none.
     */
    @JvmStatic
    fun filterSortRemoteConfigFeedItemsByType(feedType: Int, items: List<FeedDataItem>?): List<FeedDataItem>? =
        items?.filter { it.configItems?.firstOrNull()?.feedType == feedType.toString() }
            ?.sortedBy { it.configItems?.firstOrNull()?.position ?: 0 }
            ?.ifEmpty { null }

    /** The invitations card's title: how many invitations are open. */
    @JvmStatic
    fun generateInvitationTitle(item: FeedDataItem, context: Context): String {
        val count = MyInvitationsManager.get(context).openInvitations ?: 0
        return context.resources.getQuantityString(R.plurals.home_invitation_open_count, count, count)
    }
}
