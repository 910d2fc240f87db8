/*
 * Shows a debug screen with a top bar and a scrolling single-column list of 200 rows, where every
 * fifth row is an ad slot and the rest are grey placeholder boxes. Ad parameters are read from
 * AdDebugStore once in onCreate. The list gets them through a lambda that falls back to building
 * AdDebugAdParams from the store when nothing was read. One AdViewModel instance is shared by the
 * refresh button, onResume and every ad row, so any reload reaches all slots. Leaving the activity
 * resets ComposePiPManager.
 */
package com.welrafen.ads.debug.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.welrafen.ads.IAdParams
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.manager.ComposePiPManager

class ComposeAdListActivity : AppCompatActivity() {

    /**
     * Created with the activity and passed into SampleAdsListScreen, so the list uses this
     * instance rather than its own remembered default.
     */
    private val adViewModel = AdViewModel()

    private lateinit var adDebugStore: AdDebugStore
    /**
     * Set once in onCreate; when it is null, the params lambda builds a new AdDebugAdParams on
     * every call instead.
     */
    private var adParams: IAdParams? = null

    companion object {
        const val AD = "Ad"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The store needs the activity as context, so it can only be built here and not in a field
        // initializer.
        adDebugStore = AdDebugStore(this)
        adParams = adDebugStore.getSavedParams()
        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TopAppBar(
                        title = { Text(text = "$AD list") },
                        actions = {
                            IconButton(onClick = {
                                adViewModel.reloadAds()
                            }) {
                                Icon(
                                    Icons.Filled.Refresh,
                                    contentDescription = "Toggle courses"
                                )
                            }
                        },
                        backgroundColor = colorResource(id = R.color.colorPrimary),
                    )
                    // The lambda is evaluated lazily by each ad row, not once here.
                    SampleAdsListScreen(adViewModel) {
                        // Each missing part of the saved position falls back separately: posValue
                        // to 0, and adSizes, nativeTemplates and additionalAdData to null.
                        adParams ?: AdDebugAdParams(
                            adUnit = adDebugStore.adUnit.toString(),
                            posValue = adDebugStore.getSavedParams()?.getPos()
                                ?.posValue ?: 0,
                            adSizes = adDebugStore.getSavedParams()?.getPos()?.adSizes,
                            nativeTemplates = adDebugStore.getSavedParams()
                                ?.getPos()?.nativeCustomFormatAdTypes,
                            additionalAdData = adDebugStore.getSavedParams()?.getADParams()
                        )
                    }
                }

            }
        }
    }

    override fun onResume() {
        // Runs on every resume, including the first one right after onCreate, so ads are requested
        // again whenever the screen returns to the foreground.
        adViewModel.reloadAds()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, clearing state held on ComposePiPManager once the screen
        // is gone.
        ComposePiPManager.reset()
    }


    /**
     * When no model is passed, it defaults to a new AdViewModel that is remembered across
     * recompositions; the activity always passes its shared one.
     */
    @Composable
    fun SampleAdsListScreen(
        model: AdViewModel = remember {
            AdViewModel()
        },
        fetchAdParams: () -> IAdParams,
    ) {
        // Every fifth entry is an ad slot, the rest are placeholder content rows
        val contentList: List<String> = remember {
            // Indices 0, 5, 10 … 195 become "ad", giving 40 ad slots; any other index i becomes
            // "content i", for example "content 7".
            List(200) { i -> if (i % 5 == 0) "ad" else "content $i" }
        }

        // The container receives the same model as the ad rows inside it.
        WBMDAdsComposeContainer(model) {
            // Fixed(1) gives one column, so the staggered grid lays rows out like a plain vertical
            // list.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(1),
                state = rememberLazyStaggeredGridState(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxSize()
            ) {
                itemsIndexed(contentList) { index, item ->
                    if (item == "ad") {
                        // The index is the row's position in contentList, for example 0 or 5, not
                        // a count of ads.
                        AdView(
                            adParams = fetchAdParams(),
                            adViewModel = model,
                            index = index,
                            paddingTop = 8.dp,
                            paddingBottom = 8.dp
                        )
                    } else {
                        // Placeholder rows have a fixed 120dp height inside 8dp padding.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp)
                                .background(Color.LightGray)
                                .height(120.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = item)
                        }
                    }
                }
            }
        }
    }

}
