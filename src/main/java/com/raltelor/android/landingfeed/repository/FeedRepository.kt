package com.raltelor.android.landingfeed.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.google.gson.Gson
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.landingfeed.api.LandingFeedApi
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.FeedThirdPartyItem
import com.raltelor.android.myinvites.MyInvitationsManager
import com.raltelor.android.util.Util
import com.welrafen.environment.EnvironmentManager
import java.io.IOException

/**
 * The feed's items as the home's providers shape them, and the paged content feed of the landing
 * pages that show it in a list (the CME page). Written from its callers.
 */
object FeedRepository {

    private const val PAGE_SIZE = 20

    /**
     * The content feed, page after page, of the content types [include] names (all when null), each
     * load's state posted to [networkState]. A failed load ends the pages; [FeedPages.invalidate]
     * loads them again.
     */
    @JvmStatic
    fun getPagedFeed(context: Context, include: String?, networkState: MutableLiveData<NetworkState>): FeedPages {
        val factory = FeedPages.Factory(context.applicationContext, include, networkState)
        val config = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()
        return FeedPages(LivePagedListBuilder(factory, config).build(), factory)
    }

    /** The pages of a feed, and their reload. */
    class FeedPages(val pagedList: LiveData<PagedList<FeedDataItem>>, private val factory: Factory) {

        fun invalidate() {
            factory.current?.invalidate()
        }

        class Factory(
            private val context: Context,
            private val include: String?,
            private val networkState: MutableLiveData<NetworkState>
        ) : DataSource.Factory<Int, FeedDataItem>() {
            var current: DataSource<Int, FeedDataItem>? = null

            override fun create(): DataSource<Int, FeedDataItem> =
                FeedDataSource(context, include, networkState).also { current = it }
        }
    }

    /** Pages of the content feed at the host of the module_feed environment, as the home asks for them. */
    private class FeedDataSource(
        private val context: Context,
        private val include: String?,
        private val networkState: MutableLiveData<NetworkState>
    ) : PageKeyedDataSource<Int, FeedDataItem>() {

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, FeedDataItem>) {
            val items = load(1)
            callback.onResult(items.orEmpty(), null, if (items.isNullOrEmpty()) null else 2)
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, FeedDataItem>) {
            val items = load(params.key)
            callback.onResult(items.orEmpty(), if (items.isNullOrEmpty()) null else params.key + 1)
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, FeedDataItem>) = Unit

        /** Page [page] of the feed; null when it failed. */
        private fun load(page: Int): List<FeedDataItem>? {
            networkState.postValue(NetworkState.LOADING)
            val host = when (EnvironmentManager().getEnvironmentWithDefault(context, "module_feed")) {
                "environment_qa01" -> "https://feed-qa.example/"
                "environment_staging" -> "https://feed-staging.example/"
                else -> "https://feed.example/"
            }
            val settings = Settings.singleton(context)
            val cookie = settings.getSetting("pref_cookie_string", "").orEmpty().split(';').firstOrNull { it.contains("mednet") }.orEmpty()
            val specialityId = settings.getSetting(Util.getUserSpecialityIDKey(context), "17")?.toIntOrNull() ?: 17
            return try {
                val response = LandingFeedApi.create(host)!!.getHomeLandingPersonalizedContent(
                    "api/v1/content_feed", cookie, specialityId, "mobileapp", page, PAGE_SIZE, null, include, null, false, false, false
                ).execute()
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                response.body()?.data?.filterNotNull().orEmpty().also { networkState.postValue(NetworkState.LOADED) }
            } catch (e: IOException) {
                val message = if (Util.isOnline(context)) R.string.connection_error_message else R.string.internet_required
                networkState.postValue(NetworkState.error(context.getString(message)))
                null
            }
        }
    }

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
