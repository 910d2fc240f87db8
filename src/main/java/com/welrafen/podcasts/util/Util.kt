package com.welrafen.podcasts.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue

/**
 * Small helpers of the podcast screens (written from their callers: PodcastUtil, the repositories,
 * the hub view model and the binding adapters).
 */
object Util {

    /** True when the active network reaches the internet. */
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The first [count] items of [items]. */
    fun <T> trimBy(items: List<T>, count: Int): List<T> = items.take(count)

    /** [dp] in pixels of this device. */
    fun dpToPixel(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
}
