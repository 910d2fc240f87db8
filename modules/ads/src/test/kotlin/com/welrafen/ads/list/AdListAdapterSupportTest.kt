/*
 * Exercises AdListAdapterSupport with a feed adapter written like an app's. getADParams gives a
 * nonzero pos at every fourth row, and from that the support derives the ad placements and the ad
 * view type. Binding an ad row registers it in mAdPositionMap, and its status is polled until the
 * no-fill answer marks it failed. A second test builds a list whose first row is a native video
 * layout and registers that row with VideoAdManager. It then checks that VideoRecyclerViewListener
 * moves the video into a picture-in-picture window only after scrolling pauses.
 */
package com.welrafen.ads.list

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.R
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.idleUntil
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.ads.manager.VideoAdManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.nativevideo.VideoRecyclerViewListener
import com.google.android.gms.ads.AdSize
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** List injection: a feed's ad rows are registered, requested in order, and left empty on no fill. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class AdListAdapterSupportTest {

    /** A feed adapter as an app screen writes it: every fourth row is an in-list ad (pos 2005). */
    private class FeedAdapter(private val rows: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListAdapterSupport<String> {
        override val adManager = AdManager()
        /**
         * LinkedHashMap iterates in insertion order, so entries stay in the order the rows were
         * registered.
         */
        override var mAdPositionMap: MutableMap<Int, AdContainer> = LinkedHashMap()
        override var recyclerView: RecyclerView? = null
        override var adListener: IAdListener? = null
        override val accumulativeHeights = SparseArray<Int>()
        override val interScrollerAdManager = InterScrollerAdManager()
        override var context: Context? = null

        /**
         * Rows 3, 7, 11 and so on get pos 2005, and all others get 0. With 8 rows this gives the
         * placements 3 and 7 that the test expects, so pos 0 marks a content row.
         */
        override fun getADParams(position: Int): IAdParams =
            AdDebugAdParams(adUnit = "/4312434/feed", posValue = if (position % 4 == 3) 2005 else 0, adSizes = arrayOf(AdSize(300, 250)))

        override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BaseAdViewHolder.create(parent)

        /**
         * Both RecyclerView.Adapter and AdListAdapterSupport declare getItemViewType, so the
         * interface's version is called explicitly. It returns adItemViewType for ad rows.
         */
        override fun getItemViewType(position: Int): Int = super<AdListAdapterSupport>.getItemViewType(position)
        override fun getItemCount() = rows.size
        /**
         * adItemViewType selects the shared ad holder. Every other view type gets a plain TextView
         * row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == adItemViewType) getAdViewHolder(parent)
            else object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // handleBindingIfAdViewHolder returns null for holders that are not ad holders, so
            // only content rows get their text here.
            if (handleBindingIfAdViewHolder(holder, position) == null) (holder.itemView as TextView).text = rows[position]
        }
    }

    @get:Rule
    val sdk = AdsSdkReset()

    @Test
    fun adRowsAreRegisteredThenLoadedInOrderAndEndFailedOnNoFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = FeedAdapter((0 until 8).map { "Story $it" }).apply { context = activity }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Runs before the first measure and layout, which bind the rows.
        adapter.setupAdListSupport(list)
        // The 4000-pixel height leaves room for all eight rows, including both ad rows, to be laid
        // out and bound.
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()

        // The placements are the rows whose params carry a nonzero pos.
        assertEquals(listOf(3, 7), adapter.adPlacementPositions)
        // Binding registered both rows; the first is requested at once, the next when it ends.
        idleUntil { adapter.mAdPositionMap.values.all { it.status == AdStatus.failed } }

        assertEquals(mapOf(3 to AdStatus.failed, 7 to AdStatus.failed), adapter.mAdPositionMap.mapValues { it.value.status })
    }

    @Test
    fun aVideoRowScrolledMostlyOutOfViewGoesToPictureInPictureOnceTheScrollPauses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rows = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 10
            // Row 0 is the only video row (view type 1). The rest are 400-pixel text rows.
            override fun getItemViewType(position: Int) = if (position == 0) 1 else 0
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                if (viewType == 1) videoRow(parent.context) else TextView(parent.context).apply { height = 400 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = rows }
        val screen = FrameLayout(activity).apply { addView(list) }
        activity.setContentView(screen)
        // Clears shared VideoAdManager state left by earlier code, then marks position 0 as the
        // video row the listener tracks.
        VideoAdManager.clearVideoAdData()
        VideoAdManager.setVideoAdPosition(0)
        list.addOnScrollListener(VideoRecyclerViewListener())
        // EXACTLY specs fix the screen at 1080 by 1600, so the scroll amounts map to known shares
        // of the 400-pixel video row.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1600)
        try {
            // A steady scroll: two callbacks with no pause, the second leaving a quarter of the video in view.
            list.scrollBy(0, 150)
            shadowOf(Looper.getMainLooper()).idle()
            list.scrollBy(0, 150)
            shadowOf(Looper.getMainLooper()).idle()
            // Still one child: no picture-in-picture window has been added while the scroll is
            // ongoing.
            assertEquals(1, screen.childCount)

            // Advancing 200 ms with no scroll lets the listener's delayed check run. The screen's
            // second child is the picture-in-picture window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals(2, screen.childCount)
        } finally {
            // Runs even on failure, so VideoAdManager state does not carry into later tests.
            VideoAdManager.clearVideoAdData()
        }
    }

    /** A native video ad's row: its root, the container that moves to the picture-in-picture window, and the media. */
    private fun videoRow(context: Context) = RelativeLayout(context).apply {
        // The video handling looks up the row's parts by these three ids. The 400-pixel container
        // and media set the row height used in the scroll numbers above.
        id = R.id.video_ad_root
        addView(LinearLayout(context).apply {
            id = R.id.video_ad_container
            addView(FrameLayout(context).apply { id = R.id.video_ad_media }, ViewGroup.LayoutParams.MATCH_PARENT, 400)
        }, ViewGroup.LayoutParams.MATCH_PARENT, 400)
    }
}
