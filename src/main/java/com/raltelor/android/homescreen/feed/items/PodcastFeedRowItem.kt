/*
 * Shows the featured podcast episode carousel in a Compose feed by wrapping a view-based holder in
 * an AndroidView. Episodes come from the repository flow through produceState, and the update
 * block rebinds the holder only when the list differs from the last one bound. Pause and resume
 * states reach the holder from a lifecycle observer and also around each rebind, and a remembered
 * last-state slot drops repeats. One-element arrays keep the holder and this bookkeeping across
 * recompositions without causing recomposition themselves, and onDispose pauses the holder and
 * clears them.
 */
package com.raltelor.android.homescreen.feed.items

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.raltelor.android.activity.podcasts.PodcastListingScreen
import com.raltelor.android.analytics.EventUtil
import com.raltelor.android.databinding.HomeFeaturedHorizontalScrollPodcastBinding
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.views.FeaturedEpisodeHorizontalScrollViewHolder
import com.welrafen.mobilefeed.FeedRowItem
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastFeaturedEpisodesRepository
import com.welrafen.podcasts.modelkt.PodcastHubState

/**
 * Featured Podcast carousel row: the AndroidView factory inflates the view, the holder
 * is retained for lifecycle calls, and the [PodcastHubState] is driven by a
 * `LifecycleEventObserver`.
 */
class PodcastFeedRowItem(
    private val context: Context,
    private val repo: PodcastFeaturedEpisodesRepository,
    private val initialEpisodes: List<PodcastEpisodeRow> = emptyList(),
) : FeedRowItem {

    override val domainId: String = "podcast-carousel"
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.PODCAST
    override var index: Int? = null

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // Collection restarts when the repo instance changes; until the flow first emits, episodes
        // is initialEpisodes.
        val episodes by produceState(
            initialValue = initialEpisodes,
            key1 = repo,
        ) {
            repo.getFeaturedEpisodesFlow().collect { value = it }
        }
        // The factory fills this slot and onDispose clears it, so the lifecycle observer can reach
        // the holder created inside AndroidView.
        val holderRef = remember {
            arrayOfNulls<FeaturedEpisodeHorizontalScrollViewHolder>(1)
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Episode count last bound to the holder; -1 until the first bind.
        val lastBoundSize = remember { arrayOf(-1) }
        // Episode list last bound to the holder; null until the first bind.
        val lastBoundEpisodes = remember { arrayOfNulls<List<PodcastEpisodeRow>>(1) }
        // Holds the state last sent to the holder. Null means nothing has been sent yet, so the
        // next applyHubState call always forwards its value.
        val lastHubState = remember { arrayOfNulls<PodcastHubState>(1) }

        // Forwards the hub state to the holder only when it changes.
        fun applyHubState(hubState: PodcastHubState) {
            if (lastHubState[0] != hubState) {
                lastHubState[0] = hubState
                holderRef[0]?.parentHubState = hubState
            }
        }

        // Keyed on lifecycleOwner, so a new owner removes the old observer before a new one is
        // added.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    // Only resume and pause events are mapped to hub states; every other event is
                    // ignored.
                    Lifecycle.Event.ON_RESUME -> applyHubState(PodcastHubState.RESUME)
                    Lifecycle.Event.ON_PAUSE -> applyHubState(PodcastHubState.PAUSE)
                    else -> return@LifecycleEventObserver
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
                // The holder is set to PAUSE before the reference is dropped so it is not left in
                // RESUME. Clearing lastHubState makes the next holder receive its state even if
                // that state equals the old one.
                holderRef[0]?.parentHubState = PodcastHubState.PAUSE
                holderRef[0] = null
                lastHubState[0] = null
            }
        }

        // The factory runs once per view. The holder is stored in holderRef for lifecycle calls
        // and in the root tag for the update block.
        AndroidView(
            factory = { ctx ->
                val binding = HomeFeaturedHorizontalScrollPodcastBinding.inflate(
                    LayoutInflater.from(ctx)
                )
                val activity = ctx as? FragmentActivity
                val holder = FeaturedEpisodeHorizontalScrollViewHolder(binding) { episode ->
                    EventUtil.logDailyEvent(ctx, "HP_FeaturedPod_Episode_Click")
                    // Every click is logged, but the listing screen opens only when the context is
                    // a FragmentActivity.
                    if (activity != null) {
                        PodcastListingScreen.start(activity, true, episode)
                    }
                }
                holderRef[0] = holder
                binding.root.tag = holder
                binding.root
            },
            update = { root ->
                val holder = root.tag as? FeaturedEpisodeHorizontalScrollViewHolder
                    ?: return@AndroidView
                if (lastBoundEpisodes[0] != episodes) {
                    // Rebinds whenever the episode list changes, even if the count stays the
                    // same.
                    lastBoundEpisodes[0] = episodes
                    // The check uses List equality, so a new emission whose elements compare equal
                    // skips the rebind. On the first update the slot is null, so even an empty
                    // list binds once.
                    lastBoundSize[0] = episodes.size
                    // The holder is paused around the bind and resumed only if the lifecycle is at
                    // least RESUMED. For example, if the last state was RESUME, the holder gets
                    // PAUSE, then onBind, then RESUME. A rebind while only STARTED leaves it in
                    // PAUSE.
                    applyHubState(PodcastHubState.PAUSE)
                    holder.onBind(episodes)
                    if (lifecycleOwner.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.RESUMED
                        )
                    ) {
                        applyHubState(PodcastHubState.RESUME)
                    }
                }
            },
        )
    }
}
