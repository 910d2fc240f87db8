/*
 * Binds one podcast show and an ad into the show-details header, and drives the header's
 * play-latest and subscribe buttons. onBind sets the show on the binding and binds the ad. A play
 * tap looks up the show's latest episode on an IO coroutine, then opens the player on the main
 * thread. For subscription state, onBind swaps its observer onto a fresh LiveData from
 * PodcastSubscriptionViewModel. That observer feeds both binding.isSubscribed and a local flag,
 * and the flag decides whether a subscribe tap subscribes or unsubscribes. The top-level
 * setIsSubscribed binding adapter restyles a TextView for either state.
 */
package com.welrafen.podcasts.ui.show.showDetail

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.utils.AdContainerViewBinder
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastDBViewModel
import com.welrafen.podcasts.database.PodcastDBViewModelFactory
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.PodcastShowDetailsWAdBinding
import com.welrafen.podcasts.ui.subscribed.PodcastSubscriptionViewModel
import com.welrafen.podcasts.ui.subscribed.PodcastSubscriptionViewModelFactory
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PodcastShowDetailsViewHolder(private val binding: PodcastShowDetailsWAdBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept across binds so the next onBind can detach the old observer; without this, a recycled
     * holder would keep reacting to a previously bound show's subscription state.
     */
    private var subscribedLiveData: LiveData<Boolean>? = null
    private var subscribedObserver: Observer<Boolean>? = null

    fun onBind(podcastShow: PodcastShowRow?, ad: AdContainer) {
        // A null show leaves whatever show the binding already held.
        if (podcastShow != null) binding.podcastShow = podcastShow
        AdContainerViewBinder.bindAdContainerView(ad, binding.adContainerLayout)
        // The listener is replaced on every bind; with a null show, tapping does nothing.
        binding.playLatest.setOnClickListener { view ->
            podcastShow?.let {
                // Look up the latest episode off the main thread, then open the player on the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    val viewModel = PodcastDBViewModelFactory(view.context).create(PodcastDBViewModel::class.java)
                    val episode =  viewModel.getLatestShowEpisode(podcastShow.id)
                    episode?.let {
                        withContext(Dispatchers.Main) {
                            PodcastUtil().launchPodcastPlayerActivity(view.context, episode, "show")
                        }
                    }
                }
            }
        }
        // Shared by the observer and the click listener below. It stays false until the LiveData
        // first emits, so a tap before then takes the subscribe branch.
        var isShowSubscribed = false
        podcastShow?.let { showRow ->
            val viewModel =
                PodcastSubscriptionViewModelFactory(binding.root.context).create(PodcastSubscriptionViewModel::class.java)
            // Detach before attaching the new observer, so only one observer per holder is live at
            // a time.
            subscribedObserver?.let { subscribedLiveData?.removeObserver(it) }
            val liveData = viewModel.isShowSubscribed(binding.root.context, podcastShow.id)
            val observer = Observer<Boolean> {
                binding.isSubscribed = it
                isShowSubscribed = it
            }
            // Requires the root view's context to be a LifecycleOwner, or this cast throws
            // ClassCastException. The observer then lives until that owner is destroyed or the
            // next bind removes it.
            liveData.observe((binding.root.context as LifecycleOwner), observer)
            subscribedLiveData = liveData
            subscribedObserver = observer
            binding.btnSubscribe.setOnClickListener {
                if (isShowSubscribed) {
                    viewModel.unsubscribeShow(it.context, showRow.id)
                    // The analytics call is skipped for a blank id; for id "42" the action sent is
                    // "unsubscribe-42".
                    if (showRow.id.isNotBlank()) PodcastOmnitureHelper().sendOmnitureActionCall(
                        "unsubscribe-${showRow.id}",
                        "tap"
                    )
                } else {
                    viewModel.subscribeShow(it.context, showRow.id)
                    if (showRow.id.isNotBlank()) PodcastOmnitureHelper().sendOmnitureActionCall(
                        "subscribe-${showRow.id}",
                        "tap"
                    )
                }
            }
        }
    }

}

/**
 * Restyles a TextView as subscribed or unsubscribed, setting its text, text appearance, text
 * color, background and start-side icon. The color is set after the text appearance, so it
 * overrides any color the style carries.
 */
@BindingAdapter("setIsSubscribed")
fun setIsSubscribed(view: TextView, isSubscribed: Boolean) {
    view.let {
        if (isSubscribed) {
            it.text = it.context.getString(R.string.podcast_subscribed)
            it.setTextAppearance(R.style.SubscribedText)
            it.setTextColor(
                ResourcesCompat.getColor(
                    it.resources,
                    R.color.txt_subscribed,
                    null
                )
            )
            it.background = ResourcesCompat.getDrawable(
                it.resources,
                R.drawable.bg_btn_subscribed,
                null
            )
            it.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    it.resources,
                    R.drawable.subscribed_check,
                    null
                ), null, null, null
            )
        } else {
            // The unsubscribed label gets two trailing spaces appended to the string resource.
            it.text = "${it.context.getString(R.string.podcast_subscribe)}  "
            it.setTextAppearance(R.style.UnsubscribedText)
            it.setTextColor(
                ResourcesCompat.getColor(
                    it.resources,
                    R.color.txt_unsubscribed,
                    null
                )
            )
            it.background = ResourcesCompat.getDrawable(
                it.resources,
                R.drawable.bg_btn_unsubscribed,
                null
            )
            it.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    it.resources,
                    R.drawable.unsubscribed_plus,
                    null
                ), null, null, null
            )
        }
    }
}
