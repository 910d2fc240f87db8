/*
 * Shows a test screen with a 50-item list that holds a native video ad at one position, wrapped in
 * a picture-in-picture container and a banner column. onCreate reads saved ad parameters from
 * AdDebugStore, gets an activity-scoped AdViewModel, and then sets PiPContentScreen as the
 * content. Both fields must be set before composition starts, because the screen reads them. The
 * screen builds two parameter sets from one ad unit, one for the inline video item and one for the
 * banners around the list. It measures layout positions to size extra bottom padding for the
 * container, and onDestroy resets the state held by ComposePiPManager.
 */
package com.welrafen.ads.debug.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.welrafen.ads.IAdParams
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdBannerColumn
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.ads.model.AdSizes
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

/**
 * Compose Picture-in-Picture Video Activity for testing video PiP functionality.
 * Uses WBMDAdsComposeContainer for PiP state management with Compose.
 *
 * Features:
 * - LazyColumn with scrollable content items
 * - Banner ads around the list via AdBannerColumn (adParams2)
 * - Inline native video ad at index 25 (adParams)
 * - Video PiP functionality when inline ad scrolls off screen
 * - Back button closes the activity
 */
class ComposePiPVideoActivity : ComponentActivity() {

    /**
     * Created in onCreate; it supplies the saved params and the fallback ad unit that
     * PiPContentScreen reads.
     */
    private lateinit var adDebugStore: AdDebugStore
    /**
     * Obtained through ViewModelProvider, so it is tied to this activity and survives
     * configuration changes; the same instance goes to both the container and the inline AdView.
     */
    private lateinit var adViewModel: com.welrafen.ads.compose.AdViewModel
    /**
     * May be null, in which case the screen falls back to adDebugStore.adUnit for the ad unit.
     */
    private var savedAdParams: IAdParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adDebugStore = AdDebugStore(this)
        
        // Get saved params
        savedAdParams = adDebugStore.getSavedParams()

        adViewModel = ViewModelProvider(this).get(AdViewModel::class.java)

        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background
            ) {
                PiPContentScreen()
            }
        }
    }

    /**
     * ComposePiPManager is used without an instance, so its state outlives this activity unless it
     * is reset here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Reset PiP state when activity is destroyed
        ComposePiPManager.reset()
    }

    @Composable
    fun PiPContentScreen() {
        val activity = this
        // Needed to convert the measured pixel difference into Dp for the container padding.
        val density = LocalDensity.current

        // Get ad units
        val adUnitID = savedAdParams?.adUnitID ?: adDebugStore.adUnit

        // Check if ad unit is configured
        if (adUnitID.isNullOrEmpty()) {
            // Show error message
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Ad unit not configured.\n\nGo to Ad Types > Load Compose Banner first to set up ad unit.",
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
            // Returning here skips every remember call below, so the ad params, state and list are
            // only created once an ad unit exists.
            return
        }

        // Inline native video ad params (for in-list video)
        val adParams = remember {
            // remember has no key, so this object is built on the first composition and kept even
            // if adUnitID changes later; it requests only the INSTREAM_VIDEO template.
            AdDebugAdParams(
                adUnit = adUnitID,
                posValue = 2420,
                nativeTemplates = arrayOf(NativeCustomFormatAdType.INSTREAM_VIDEO)
            )
        }
        
        // Banner ad params (for AdBannerColumn)
        val adParams2 = remember {
            // Also remembered without a key; it asks for two native templates and three banner
            // sizes for AdBannerColumn.
            AdDebugAdParams(
                adUnit = adUnitID,
                posValue = 1006,
                nativeTemplates = arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER, NativeCustomFormatAdType.NATIVE_CONNECT),
                adSizes = arrayOf(
                    AdSizes.BANNER_320x50,
                    AdSizes.BANNER_300x50,
                    AdSizes.BANNER_FULLWIDTH_MAX80HEIGHT_3x3
                )
            )
        }

        // Track positions for mini-banner height calculation
        val headerBannerHeightPx = remember { mutableStateOf(0) }
        // The first value holds the window-space bottom edge of the outer Column and the second
        // the bottom edge of the LazyColumn; both start at 0 and are written by
        // onGloballyPositioned after layout.
        val footerBannerHeightPx = remember { mutableStateOf(0) }

        // Convert to Dp for mini-banner height
        val miniBannerHeight = with(density) { (headerBannerHeightPx.value - footerBannerHeightPx.value).coerceAtLeast(0).toDp() }

        // LazyColumn state
        val listState = rememberLazyListState()

        // The padding is the outer bottom minus the list bottom, floored at 0. For example, a
        // column bottom of 2000 px and a list bottom of 1850 px give 150 px, about 57 dp at
        // density 2.625. Before the first layout both values are 0, so the padding starts at 0 and
        // recomposes once the callbacks write.
        WBMDAdsComposeContainer(
            adViewModel = adViewModel,
            additionalBottomPadding = miniBannerHeight
        ) {
            // This callback rewrites the outer bottom edge on every layout pass, which keeps the
            // padding current if the window size changes.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates ->
                        headerBannerHeightPx.value = coordinates.boundsInWindow().bottom.toInt()
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top App Bar with back button
                TopAppBar(
                    title = { Text("Compose PiP Video Test") },
                    navigationIcon = {
                        IconButton(onClick = { activity.finish() }) {
                            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                        }
                    },
                    backgroundColor = colorResource(id = R.color.colorPrimary)
                )

                // Content area
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    // Wraps the list with banners built from adParams2; the list's measured bottom
                    // shows how much room is left beneath it.
                    AdBannerColumn(adParams = adParams2) {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .onGloballyPositioned { coordinates ->
                                    footerBannerHeightPx.value = coordinates.boundsInWindow().bottom.toInt()
                                },
                            state = listState
                        ) {
                            // Renders indexes 0 to 49. Only INLINE_AD_INDEX becomes the video ad,
                            // so the list shows 49 content rows plus the ad.
                            items(TOTAL_ITEMS) { index ->
                                if (index == INLINE_AD_INDEX) {
                                    // Insert inline native video ad at index 25
                                    InlineAdItem(adParams = adParams, viewModel = adViewModel, index = index)
                                } else {
                                    // Content items
                                    ContentItem(index = index)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun ContentItem(index: Int) {
        // Padding comes before background, so the grey fill is inset from the row edges. The 60 dp
        // height applies inside the padding, so each row takes 84 dp in total.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .background(Color(0xFFF5F5F5))
                .height(60.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "Content item $index",
                modifier = Modifier.padding(horizontal = 16.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )
        }
    }

    @Composable
    private fun InlineAdItem(adParams: IAdParams, viewModel: com.welrafen.ads.compose.AdViewModel, index: Int) {
        // Adds 16 dp above and below the label and ad; the list index is passed through to AdView
        // unchanged.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Label for the inline video ad
            Text(
                text = "Inline Native Video Ad (scroll off-screen to trigger PiP)",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.Gray,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

            // Inline native video ad that supports PiP
            AdView(
                adParams = adParams,
                adViewModel = viewModel,
                index = index
            )
        }
    }

    /**
     * If INLINE_AD_INDEX is set to TOTAL_ITEMS or more, no item matches it and no video ad is
     * shown.
     */
    companion object {
        private const val TOTAL_ITEMS = 50
        private const val INLINE_AD_INDEX = 25
    }
}
