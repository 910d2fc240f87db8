/*
 * Shows a debug screen with a scrolling list of 50 fixed-height content rows, plus one
 * inter-scroller ad row placed at an index chosen from the height available to the list. onCreate
 * gets the activity's AdViewModel first, then sets the Compose content: a top bar whose button
 * calls reloadAds, above InterScrollerListScreen. That screen works out the ad index and marks
 * each list position as "ad" or "content". It also builds the ad parameters once from AdDebugStore
 * and renders a LazyColumn. The ad row shares the list's scroll state and receives its own
 * position and the available height.
 */
package com.welrafen.ads.debug.sample

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.list.interscroller.InterScrollerAdItem
import com.welrafen.ads.list.interscroller.InterScrollerPlacementHelper
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

class AdDebugFlutterInterScrollerActivity : ComponentActivity() {

    private val tag = "AdDebugInterScroller"
    private val logPrefix = "ISC_FILTER"

    /**
     * Assigned in onCreate before setContent, because the composables read it; reading it earlier
     * would throw.
     */
    private lateinit var adViewModel: AdViewModel

    companion object {
        private const val TOTAL_ITEMS = 50
        /**
         * An 80dp box plus 8dp of vertical padding above and below makes 96dp, the height of each
         * ContentItem row, so it must change if ContentItem's sizes change.
         */
        private val CONTENT_ROW_TOTAL_HEIGHT_DP = 80.dp + 16.dp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the same view model instance survives configuration changes.
        adViewModel = ViewModelProvider(this)[AdViewModel::class.java]

        setContent {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    TopAppBar(
                        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                        title = { Text(text = stringResource(R.string.app_name)) },
                        actions = {
                            IconButton(onClick = { adViewModel.reloadAds() }) {
                                Icon(
                                    painterResource(R.drawable.ic_sync),
                                    contentDescription = "Reload"
                                )
                            }
                        },
                        backgroundColor = colorResource(R.color.colorPrimary)
                    )
                    InterScrollerListScreen()
                }
            }
        }
    }

    @Composable
    fun InterScrollerListScreen() {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // This is the height constraint of the box under the top bar, not the full display
            // height, and it keys the remember below.
            val screenHeightDp = maxHeight

            // Find the ad insertion index for the current screen height
            val context = LocalContext.current
            // With 50 items this gives earliestIndex 5 and latestIndex 45, so the helper is told
            // about 40 items after the start.
            val pharmacologyEndIndex = remember { 5 }
            val earliestIndex = pharmacologyEndIndex
            val latestIndex = TOTAL_ITEMS - pharmacologyEndIndex

            // Recomputed only when the available height changes; a null result means no ad row is
            // added at all.
            val adIndex = remember(screenHeightDp) {
                InterScrollerPlacementHelper.calculateAdInsertionIndex(
                    context = context,
                    startIndex = earliestIndex,
                    itemCountAfterStart = latestIndex - earliestIndex,
                    estimatedItemHeight = CONTENT_ROW_TOTAL_HEIGHT_DP,
                    minScreenHeightMultiplier = 2.0f,
                    insertionPercent = 0.75f
                )
            }

            // Log the inserted index
            LaunchedEffect(adIndex, screenHeightDp) {
                Log.d(tag, "$logPrefix index adIndex=$adIndex screenHeightDp=$screenHeightDp pharmacologyEndIndex=$pharmacologyEndIndex")
            }

            // Build the list of items
            val items = remember(adIndex) {
                // A non-null index adds one slot: with adIndex 10 the list has 51 entries, with
                // positions 0 to 9 as content, 10 as the ad and 11 to 50 as content.
                List(TOTAL_ITEMS + (if (adIndex != null) 1 else 0)) { index ->
                    if (adIndex != null && index == adIndex) "ad" else "content"
                }
            }

            // Form the ad parameters from the debug store
            val adParams = remember {
                // A missing ad unit falls back to an empty string, and because this remember has
                // no keys the store is read only once per composition.
                val adUnit = AdDebugStore(context).adUnit ?: ""
                // Only the inter-scroller custom format type is passed in the format array.
                AdDebugAdParams(
                    adUnit,
                    2523,
                    null,
                    arrayOf(NativeCustomFormatAdType.INTERSCROLLER_AD),
                    null
                )
            }

            // Hoisted here so the ad row can observe the same scroll position the list uses.
            val listState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                items(items.size) { idx ->
                    if (items[idx] == "ad") {
                        // idx is the ad's position in the list, including the extra slot, which
                        // the ad row uses together with the list state.
                        InterScrollerAdItem(
                            adViewModel = adViewModel,
                            adParams = adParams,
                            lazyListState = listState,
                            adItemIndex = idx,
                            screenHeightDp = screenHeightDp
                        )
                    } else {
                        // The label shows the list position, so content rows after the ad are
                        // numbered one higher than their count of content rows.
                        ContentItem(idx)
                    }
                }
            }
        }
    }

    @Composable
    private fun ContentItem(index: Int) {
        // Padding comes before background, so the grey fill covers only the 80dp box and not the
        // 8dp margins around it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(color = Color(0xFFF0F0F0))
                .height(80.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(text = "Content item $index", modifier = Modifier.padding(horizontal = 16.dp))
        }
    }
}
