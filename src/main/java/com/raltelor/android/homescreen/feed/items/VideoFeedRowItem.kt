/*
 * Renders a video feed card by inflating a classic View layout inside Compose, wrapping it in
 * FeedItemVideoViewHolder, and reporting the player's on-screen fraction to VideoPlaybackArbiter.
 * The holder is registered under domainId when the view is created. A per-frame loop then pushes
 * visibility for that key. On dispose the key is unregistered and the holder reference is cleared.
 * A shared one-slot array carries the holder from the view factory to the loop and the cleanup.
 */
package com.raltelor.android.homescreen.feed.items

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import com.raltelor.android.R
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.views.FeedItemVideoViewHolder
import com.welrafen.mobilefeed.FeedRowItem

/**
 * Row item for video feed cards. Uses content-aware visibility tracking
 * and VideoPlaybackArbiter for centralized playback control.
 */
class VideoFeedRowItem(
    private val item: FeedDataItem,
    private val paginationIndex: Int = 0,
    private val onClick: (FeedDataItem, Int) -> Unit = { _, _ -> }
) : FeedRowItem, ContentFeedRowItem {

    // Uses the first non-null of these fields, so two items with the same first non-null value
    // share one arbiter key.
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.videoUrl ?: item.title ?: ""
    override val feedDataItem: FeedDataItem get() = item
    // Nullable; the card's click listener passes 0 while it is unset.
    override var index: Int? = null
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        val activity = LocalActivity.current
        // Hosts that are not a FragmentActivity render nothing and never register or track
        // visibility.
        if (activity !is FragmentActivity) return

        val itemView = LocalView.current
        // Remembered across recompositions so the factory, loop and dispose block all see the same
        // holder without triggering recomposition.
        val holderRef = remember { arrayOfNulls<FeedItemVideoViewHolder>(1) }

        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            AndroidView(
                factory = { context ->
                    val inflater = LayoutInflater.from(context)
                    val parent = FrameLayout(context)
                    val videoView = inflater.inflate(R.layout.feed_video_card, parent, false)

                    videoView.setOnClickListener { onClick(item, index ?: 0) }
                    val vh = FeedItemVideoViewHolder(videoView)
                    vh.setData(item, paginationIndex)

                    // Register with arbiter
                    VideoPlaybackArbiter.register(domainId, vh)
                    holderRef[0] = vh

                    videoView
                },
                modifier = Modifier.fillMaxWidth().wrapContentHeight()
            )
        }

        // Per-frame content-aware visibility tracking.
        // Queries the actual embedded player's position to compute true visibility.
        LaunchedEffect(itemView) {
            // Reused every frame instead of allocating a new Rect.
            val globalRect = Rect()
            while (true) {
                val holder = holderRef[0]
                // Stays 0 until the factory has stored a holder, and again after dispose clears
                // it.
                var visibility = 0f
                if (holder != null) {
                    val playerViewEl = holder.itemView.findViewById<View>(R.id.video_player_view)
                    val playerHeight = playerViewEl.height
                    // A false result (player fully off-screen) leaves 0. The height check avoids
                    // dividing by zero before layout.
                    if (playerViewEl.getGlobalVisibleRect(globalRect) && playerHeight > 0) {
                        // Example: a player 400 px tall with 100 px showing gives 0.25.
                        visibility = (globalRect.height().toFloat() / playerHeight).coerceIn(0f, 1f)
                    }
                }
                VideoPlaybackArbiter.updateVisibility(domainId, visibility)
                // Suspends until the next frame, so there is one update per frame. The loop ends
                // only when the effect is cancelled, either by leaving composition or by a new
                // itemView.
                withFrameNanos { }
            }
        }

        // Clean up on dispose
        DisposableEffect(item.videoUrl) {
            // Runs on leaving composition and also whenever videoUrl changes.
            onDispose {
                VideoPlaybackArbiter.unregister(domainId)
                holderRef[0] = null
            }
        }
    }
}
