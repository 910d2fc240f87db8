/*
 * Subscribes the current user to shows and unsubscribes them on the IO dispatcher, then broadcasts
 * the full list of subscribed show IDs. After each write, broadcastSubscriptions reads one
 * snapshot of the subscribed-ID flow through the companion helper and passes it as an array to
 * PodcastUtil.broadcastSubscriptions. Whether a single show is subscribed is exposed as LiveData
 * from the repository flow, keyed by the same user ID lookup.
 */
package com.welrafen.podcasts.ui.subscribed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastSubscription
import com.welrafen.podcasts.database.PodcastSubscriptionRepository
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PodcastSubscriptionViewModel(private val subscriptionRepository: PodcastSubscriptionRepository) : ViewModel() {
    fun subscribeShow(context: Context, showId: String) {
        // A blank show ID returns before any coroutine starts, so nothing is written or broadcast.
        if (showId.isBlank()) return
        viewModelScope.launch(Dispatchers.IO) {
            val subscription = PodcastSubscription(PodcastUtil().getUserID(context) ?: "", showId)
            subscriptionRepository.subscribeShow(subscription)
            // This runs after the repository call returns, in the same coroutine.
            broadcastSubscriptions(context)
        }
    }

    fun unsubscribeShow(context: Context, showId: String) {
        if (showId.isBlank()) return
        viewModelScope.launch(Dispatchers.IO) {
            subscriptionRepository.unsubscribeShow(PodcastUtil().getUserID(context) ?: "", showId)
            broadcastSubscriptions(context)
        }
    }

    fun isShowSubscribed(context: Context, showId: String): LiveData<Boolean> =
        subscriptionRepository.isShowSubscribed(PodcastUtil().getUserID(context) ?: "", showId).asLiveData()

    // Runs outside the view model scope so the broadcast still goes out after the view model is cleared
    private fun broadcastSubscriptions(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            async {
                val array = getSubscriptionStringArray(context)
                PodcastUtil().broadcastSubscriptions(context, array)
            }
        }
    }

    companion object {
        suspend fun getSubscriptionStringArray(context: Context): Array<String> {
            val subscriptionRepository = PodcastRoomDatabase.getSubscriptionRepository(context)
            // first() takes a single emission, so the returned array does not change with later
            // subscription updates.
            return subscriptionRepository.getSubscribedShowIds(PodcastUtil().getUserID(context) ?: "").first().toTypedArray()
        }
    }
}
